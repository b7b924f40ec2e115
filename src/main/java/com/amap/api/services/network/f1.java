package com.amap.api.services.network;

import android.util.Log;

/** The AR engine's log. */
public class f1 {
    private static final String TAG = "AMapAR";

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void a(String msg) {
        Log.i(TAG, msg);
    }
}
