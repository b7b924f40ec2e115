package com.amap.location.support.util;

import com.amap.location.support.log.ALLog;

public final class LogUtils {
    private LogUtils() {
    }

    public static String getStackTraceString(Throwable t) {
        return ALLog.getStackTraceString(t);
    }
}
