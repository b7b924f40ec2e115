package com.amap.api.services.network;

import android.content.Context;
import android.location.LocationManager;

import com.amap.location.type.location.Location;

/**
 * The system's last known fix (GPS before network), for when the location module is not there.
 * Null without a fix or without the permission.
 */
public class SystemLastKnownLocation {
    public static Location get() {
        return get(Integer.MAX_VALUE);
    }

    public static Location getOriginal() {
        return get();
    }

    public static Location get(int validityTimeInMinutes) {
        Context context = SdkContext.get();
        if (context == null) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location fix = null;
        try {
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            return null;
        }
        if (fix == null || System.currentTimeMillis() - fix.getTime() > validityTimeInMinutes * 60_000L) {
            return null;
        }
        Location location = new Location();
        location.setProvider(fix.getProvider());
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        location.setAltitude(fix.getAltitude());
        location.setAccuracy(fix.getAccuracy());
        location.setSpeed(fix.getSpeed());
        location.setBearing(fix.getBearing());
        return location;
    }
}
