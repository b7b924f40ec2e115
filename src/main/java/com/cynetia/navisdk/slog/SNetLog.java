package com.cynetia.navisdk.slog;

import com.amap.api.services.network.SLog;
import com.amap.api.services.network.SdkLogger;
import com.cynetia.jni.alc.ALCLogLevel;

/**
 * Network lines in the SLog: leveled lines, and one line per request step (netLog) in the "net"
 * group.
 */
public final class SNetLog {
    private SNetLog() {
    }

    public static void d(String tag, String sub, String triple, String msg) {
        SLog.d(tag, sub, triple, msg);
    }

    public static void i(String tag, String sub, String triple, String msg) {
        SLog.i(tag, sub, triple, msg);
    }

    public static void w(String tag, String sub, String triple, String msg) {
        SLog.w(tag, sub, triple, msg);
    }

    public static void e(String tag, String sub, String triple, String msg) {
        SLog.e(tag, sub, triple, msg);
    }

    public static void netLog(String url, String result, long span, String httpCode, String csid, String gsid,
                              int code, String msg, String detail) {
        SdkLogger.logTo("net", ALCLogLevel.LOG_INFO, url, result, "span:" + span + "|http:" + httpCode + "|csid:" + csid + "|gsid:" + gsid
                + "|code:" + code + "|msg:" + msg + (detail == null ? "" : "|" + detail));
    }
}
