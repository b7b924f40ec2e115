package com.amap.api.services.network;

import android.app.Application;

import com.valdevia.global.AMapAppGlobal;

/** The app's version tag as the location server takes it: "ANDH" and the version name. */
public final class DivProvider {
    private DivProvider() {
    }

    public static String get() {
        Application app = AMapAppGlobal.getApplication();
        try {
            return "ANDH" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "ANDH";
        }
    }
}
