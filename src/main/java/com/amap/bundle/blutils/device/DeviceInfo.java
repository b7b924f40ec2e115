package com.amap.bundle.blutils.device;

import android.content.Context;
import android.os.Build;

/**
 * The device's description for the location server: model, system and the last position
 * (micro-degrees, metres) that the location service told it.
 */
public final class DeviceInfo {
    private static volatile DeviceInfo instance;
    private volatile int lng;
    private volatile int lat;
    private volatile int accuracy;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public void setLocation(int lng, int lat, int accuracy) {
        this.lng = lng;
        this.lat = lat;
        this.accuracy = accuracy;
    }

    /** The description as it is now, without waiting for anything still being read. */
    public String toStringNoWait() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT + "|" + lng + "," + lat + "," + accuracy;
    }
}
