package com.amap.sctx.alclog.util;

import android.util.Log;

/**
 * Exception text for log lines.
 */
public final class ALCLogUtils {
    private ALCLogUtils() {
    }

    public static String getExceptionMessage(Throwable t) {
        return t == null ? "" : Log.getStackTraceString(t).replace('\n', ' ');
    }
}
