package com.cynetia.navisdk.slog;

import com.amap.api.services.network.as;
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
        as.b(tag, "exception", getExceptionMessage(t));
    }

    public static void e(String tag, String sub, Throwable t) {
        as.b(tag, sub, getExceptionMessage(t));
    }

    /** upload: also send the group's log at once. */
    public static void e(String tag, String sub, Throwable t, boolean upload) {
        e(tag, sub, t);
        if (upload) {
            com.cynetia.jni.alc.ALCManager.getInstance().uploadGroupLog("cynetia.taxi", 0);
        }
    }
}
