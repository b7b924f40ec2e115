package com.amap.api.services.network;

import com.amap.location.support.log.ALLog;
import com.autonavi.common.utils.DebugConstant;

/**
 * The location module's debug log switch and its log calls. ALLog writes each line through at
 * once, so flush has nothing left to write.
 */
public final class LogHelper {
    public static volatile boolean enabled = DebugConstant.DEBUG;

    private LogHelper() {
    }

    public static void flush() {
    }

    public static void report(Throwable t) {
        ALLog.e("loccore", t);
    }

    public static void d(String tag, String msg) {
        ALLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        ALLog.i(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        ALLog.e(tag, t);
    }
}
