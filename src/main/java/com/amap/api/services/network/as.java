package com.amap.api.services.network;

import com.cynetia.jni.alc.ALCLogLevel;

/**
 * SLog line helpers: tag, sub-tag and message parts, written to the ALC engine's "cynetia.taxi"
 * group. a debug, b error, c info, d warn.
 */
public final class as {
    private as() {
    }

    public static void a(String tag, String sub, String... msg) {
        SdkLogger.record(ALCLogLevel.LOG_DEBUG, tag, sub, msg);
    }

    public static void b(String tag, String sub, String... msg) {
        SdkLogger.record(ALCLogLevel.LOG_ERROR, tag, sub, msg);
    }

    public static void c(String tag, String sub, String... msg) {
        SdkLogger.record(ALCLogLevel.LOG_INFO, tag, sub, msg);
    }

    public static void d(String tag, String sub, String... msg) {
        SdkLogger.record(ALCLogLevel.LOG_WARN, tag, sub, msg);
    }
}
