package com.cynetia.navisdk.utils;

import android.util.Log;

/**
 * The navigation SDK's log, to Android's log.
 */
public final class AdapterLog {
    private AdapterLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
