package com.amap.api.services.network;

import com.cynetia.jni.alc.ALCLogLevel;

/**
 * SLog line helpers: tag, sub-tag and message parts, written to the ALC engine's "cynetia.taxi"
 * group. d debug, e error, i info, w warn.
 */
public final class SLog {
    private SLog() {
    }

    public static void d(String tag, String sub, String... msg) {
        SdkLogger.record(ALCLogLevel.LOG_DEBUG, tag, sub, msg);
    }

    public static void e(String tag, String sub, String... msg) {
        SdkLogger.record(ALCLogLevel.LOG_ERROR, tag, sub, msg);
    }

    public static void i(String tag, String sub, String... msg) {
        SdkLogger.record(ALCLogLevel.LOG_INFO, tag, sub, msg);
    }

    public static void w(String tag, String sub, String... msg) {
        SdkLogger.record(ALCLogLevel.LOG_WARN, tag, sub, msg);
    }
}
