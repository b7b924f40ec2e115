package com.amap.api.services.network;

import com.cynetia.jni.alc.ALCLogLevel;

/**
 * Log of the SCTX push connection: lines and events to the ALC log ("sctxWebsocket").
 */
public final class SctxLog {
    private SctxLog() {
    }

    public static void log(String sub, String msg) {
        SdkLogger.log(ALCLogLevel.LOG_INFO, "sctxWebsocket", sub, "", msg);
    }

    public static void logEvent(String sub, String triple, String msg) {
        SdkLogger.report(ALCLogLevel.LOG_WARN, "sctxWebsocket", sub, triple, msg);
    }
}
