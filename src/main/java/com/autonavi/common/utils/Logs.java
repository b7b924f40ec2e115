package com.autonavi.common.utils;

import android.util.Log;

/**
 * The app's log lines, to Android's log.
 */
public final class Logs {
    private Logs() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
