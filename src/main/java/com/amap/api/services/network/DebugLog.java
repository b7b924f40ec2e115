package com.amap.api.services.network;

import com.amap.location.support.log.ALLog;

/**
 * Debug lines of the location SDK built as message plus value, logged under a tag.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log(StringBuilder message, int value, String tag) {
        ALLog.d(tag, message.append(value).toString());
    }

    public static void log(String message, int value, String tag) {
        ALLog.d(tag, message + value);
    }

    public static void log(StringBuilder message, boolean value, String tag) {
        ALLog.d(tag, message.append(value).toString());
    }

    public static void debug(StringBuilder message, boolean value, String tag) {
        ALLog.d(tag, message.append(value).toString());
    }
}
