package com.amap.api.services.network;

import com.amap.location.support.log.ALLog;

/**
 * Debug line of the GNSS algorithm code: message plus value, under a tag.
 */
public final class GnssDebugLog {
    private GnssDebugLog() {
    }

    public static void d(StringBuilder message, int value, String tag) {
        ALLog.d(tag, message.append(value).toString());
    }
}
