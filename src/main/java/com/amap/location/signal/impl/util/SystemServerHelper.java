package com.amap.location.signal.impl.util;

import android.content.Context;
import android.location.LocationManager;

import com.amap.location.support.AmapContext;

/**
 * The Android system services that the SDK's signal parts use.
 */
public class SystemServerHelper {
    public static LocationManager getLocaitionManager() {
        return (LocationManager) AmapContext.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
