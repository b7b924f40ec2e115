package com.amap.api.services.network;

import com.amap.location.support.log.ALLog;

/**
 * Debug line of the location SDK's wrappers: message plus flag, under a tag.
 */
public final class WrapperDebugLog {
    private WrapperDebugLog() {
    }

    public static void d(StringBuilder message, boolean value, String tag) {
        ALLog.d(tag, message.append(value).toString());
    }
}
