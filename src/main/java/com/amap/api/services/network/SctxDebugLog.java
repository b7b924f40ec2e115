package com.amap.api.services.network;

import com.cynetia.jni.alc.ALCLogLevel;

/**
 * Debug lines of the SCTX SDK, to the ALC log.
 */
public final class SctxDebugLog {
    private SctxDebugLog() {
    }

    public static void log(String tag, String sub, String msg) {
        SdkLogger.log(ALCLogLevel.LOG_DEBUG, tag, sub, "", msg);
    }
}
