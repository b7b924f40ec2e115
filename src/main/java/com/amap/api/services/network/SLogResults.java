package com.amap.api.services.network;

import com.cynetia.jni.alc.ALCLogLevel;

/**
 * SLog line helpers for results: e error, i info.
 */
public final class SLogResults {
    private SLogResults() {
    }

    public static void e(String tag, String sub, String... msg) {
        SdkLogger.record(ALCLogLevel.LOG_ERROR, tag, sub, msg);
    }

    public static void i(String tag, String sub, String... msg) {
        SdkLogger.record(ALCLogLevel.LOG_INFO, tag, sub, msg);
    }
}
