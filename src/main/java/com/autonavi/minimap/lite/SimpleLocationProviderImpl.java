/*
 * Answers location queries from the app's location service when the module service reports module
 * 8, otherwise from SystemLastKnownLocation. Each call repeats the check, so the source can change
 * from one call to the next.
 */
package com.autonavi.minimap.lite;

import com.amap.AppInterfaces;
import com.amap.api.services.network.SystemLastKnownLocation;
import com.amap.location.type.location.Location;
import com.autonavi.annotation.BundleInterface;

import unnamed.LocationProvider;

// Simple implementation of LocationProvider interface
@BundleInterface(LocationProvider.class)
public class SimpleLocationProviderImpl implements LocationProvider {
    /**
     * Each lookup uses the location service when module 8 exists. Otherwise it falls back to
     * SystemLastKnownLocation, passing any argument through unchanged.
     */
    @Override
    public final Location getCurrentLocation() {
        if(AppInterfaces.getModuleService().exist(8)) {
            return AppInterfaces.getLocationService().getLatestLocation();
        }
        return SystemLastKnownLocation.get();
    }

    public final Location getCurrentOriginalLocation() {
        if(AppInterfaces.getModuleService().exist(8)) {
            return AppInterfaces.getLocationService().getLatestOriginalLocation();
        }
        return SystemLastKnownLocation.getOriginal();
    }

    @Override
    public final Location getLatestLocation(int i) {
        if(AppInterfaces.getModuleService().exist(8)) {
            return AppInterfaces.getLocationService().getLatestLocation(i);
        }
        return SystemLastKnownLocation.get(i);
    }
}
