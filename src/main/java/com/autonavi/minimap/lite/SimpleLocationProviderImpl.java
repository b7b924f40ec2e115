package com.autonavi.minimap.lite;

import com.amap.AppInterfaces;
import com.amap.api.services.network.ax;
import com.amap.location.type.location.Location;
import com.autonavi.annotation.BundleInterface;

import unnamed.LocationProvider;

// Simple implementation of LocationProvider interface
@BundleInterface(LocationProvider.class)
public class SimpleLocationProviderImpl implements LocationProvider {
    /**
     * Each lookup uses the location service when module 8 exists. Otherwise it falls back to ax,
     * passing any argument through unchanged.
     */
    @Override
    public final Location getCurrentLocation() {
        if(AppInterfaces.getModuleService().exist(8)) {
            return AppInterfaces.getLocationService().getLatestLocation();
        }
        return ax.a();
    }

    public final Location getCurrentOriginalLocation() {
        if(AppInterfaces.getModuleService().exist(8)) {
            return AppInterfaces.getLocationService().getLatestOriginalLocation();
        }
        return ax.b();
    }

    @Override
    public final Location getLatestLocation(int i) {
        if(AppInterfaces.getModuleService().exist(8)) {
            return AppInterfaces.getLocationService().getLatestLocation(i);
        }
        return ax.a(i);
    }
}
