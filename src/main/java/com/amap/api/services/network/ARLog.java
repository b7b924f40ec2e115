package com.amap.api.services.network;

import android.util.Log;

/** The AR engine's log. */
public class ARLog {
    private static final String TAG = "AMapAR";

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
