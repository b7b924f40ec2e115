package com.amap.api.services.network;

import android.app.Activity;

import com.valdevia.global.AMapAppGlobal;

import unnamed.LocationLogFloatViewManager;

/** Opens the location log overlay over the top activity (debug builds, when location_log.txt is there). */
public final class LocationLogTask implements Runnable {
    @Override
    public void run() {
        Activity activity = AMapAppGlobal.getTopActivity();
        if (activity != null) {
            LocationLogFloatViewManager.INSTANCE.showFloatView(activity);
        }
    }
}
