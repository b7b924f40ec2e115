package com.amap.api.services.network;

import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.jni.alc.ALCManager;

/**
 * SLog state and leveled log lines. initialized: SLog initialised; debug: debug config; enabled:
 * SLog enabled by its config; perfEnabled: performance log enabled.
 */
public final class SdkLogger {
    public static boolean initialized;
    public static boolean debug;
    public static boolean enabled;
    public static boolean perfEnabled;

    private SdkLogger() {
    }

    /** The ALC debug switch (AlcDebugSwitch): while on, the cloud record rules and perf logs are left out. */
    public static boolean isAlcDebug() {
        return AlcDebugSwitch.enabled;
    }

    public static void log(ALCLogLevel level, String tag, String sub, String triple, String msg) {
        record(level, tag, sub, triple, msg);
    }

    public static void log(ALCLogLevel level, String tag, String sub, String triple, String msg, String extra) {
        record(level, tag, sub, triple, msg, extra == null ? "" : extra);
    }

    /** As log(), and also to logcat. */
    public static void report(ALCLogLevel level, String tag, String sub, String triple, String msg) {
        android.util.Log.i(tag, sub + "|" + triple + "|" + msg);
        record(level, tag, sub, triple, msg);
    }

    static void record(ALCLogLevel level, String tag, String sub, String... msg) {
        logTo("cynetia.taxi", level, tag, sub, msg);
    }

    public static void logTo(String group, ALCLogLevel level, String tag, String sub, String... msg) {
        StringBuilder line = new StringBuilder(tag).append('|').append(sub);
        for (String m : msg) {
            line.append('|').append(m);
        }
        ALCManager.getInstance().record(level, group, line.toString());
    }
}
