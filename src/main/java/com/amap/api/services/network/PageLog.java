package com.amap.api.services.network;

import android.util.Log;

/** The page framework's log: level ("E", "W", else info), tag, message. */
public class PageLog {
    public static void log(String level, String tag, String msg) {
        if ("E".equals(level)) {
            Log.e(tag, msg);
        } else if ("W".equals(level)) {
            Log.w(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }
}
