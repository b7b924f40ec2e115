package com.autonavi.core.network.util;

import android.util.Log;

/**
 * Stand-in for the log of the vendor network library (com.autonavi.core.network, outside code):
 * lines go to Android's log.
 */
public final class Logger {
    private Logger() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
