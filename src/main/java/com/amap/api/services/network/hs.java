package com.amap.api.services.network;

import com.cynetia.jni.alc.ALCLogLevel;

/**
 * SLog line helpers for results: a error, b info.
 */
public final class hs {
    private hs() {
    }

    public static void a(String tag, String sub, String... msg) {
        SdkLogger.record(ALCLogLevel.LOG_ERROR, tag, sub, msg);
    }

    public static void b(String tag, String sub, String... msg) {
        SdkLogger.record(ALCLogLevel.LOG_INFO, tag, sub, msg);
    }
}
