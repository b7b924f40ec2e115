package com.amap.api.services.network;

import com.amap.location.support.log.ALLog;

/**
 * Debug line of the offline code: message plus value, under a tag.
 */
public final class OfflineDebugLog {
    private OfflineDebugLog() {
    }

    public static void log(String message, int value, String tag) {
        ALLog.d(tag, message + value);
    }
}
