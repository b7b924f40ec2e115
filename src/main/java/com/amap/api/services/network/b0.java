package com.amap.api.services.network;

import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.jni.alc.ALCManager;

/**
 * SLog state and leveled log lines. a: SLog initialised; b: debug config; c: SLog enabled by its
 * config; d: performance log enabled.
 */
public final class b0 {
    public static boolean a;
    public static boolean b;
    public static boolean c;
    public static boolean d;

    private b0() {
    }

    /** The ALC debug switch (cs.c): while on, the cloud record rules and perf logs are left out. */
    public static boolean a() {
        return cs.c;
    }

    public static void a(ALCLogLevel level, String tag, String sub, String triple, String msg) {
        log(level, tag, sub, triple, msg);
    }

    public static void a(ALCLogLevel level, String tag, String sub, String triple, String msg, String extra) {
        log(level, tag, sub, triple, msg, extra == null ? "" : extra);
    }

    /** As a(), and also to logcat. */
    public static void c(ALCLogLevel level, String tag, String sub, String triple, String msg) {
        android.util.Log.i(tag, sub + "|" + triple + "|" + msg);
        log(level, tag, sub, triple, msg);
    }

    static void log(ALCLogLevel level, String tag, String sub, String... msg) {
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
