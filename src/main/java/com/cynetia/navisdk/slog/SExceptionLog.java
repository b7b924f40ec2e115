package com.cynetia.navisdk.slog;

import com.amap.api.services.network.SLog;
import com.amap.sctx.alclog.util.ALCLogUtils;

/**
 * Exception lines in the SLog.
 */
public final class SExceptionLog {
    private SExceptionLog() {
    }

    public static String getExceptionMessage(Throwable t) {
        return ALCLogUtils.getExceptionMessage(t);
    }

    public static void e(String tag, Throwable t) {
        SLog.e(tag, "exception", getExceptionMessage(t));
    }

    public static void e(String tag, String sub, Throwable t) {
        SLog.e(tag, sub, getExceptionMessage(t));
    }

    /** logcat: also to logcat. */
    public static void e(String tag, String sub, Throwable t, boolean logcat) {
        e(tag, sub, t);
        if (logcat) {
            android.util.Log.e(tag, sub, t);
        }
    }
}
