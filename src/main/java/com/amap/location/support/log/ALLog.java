package com.amap.location.support.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The location SDK's log: lines go to the ILog that AmapContext.initLog installed (the SDK's log
 * dispatcher), and to android.util.Log until one is.
 */
public final class ALLog {
    private static volatile ILog sLog;

    private ALLog() {
    }

    public static void setLog(ILog log) {
        sLog = log;
    }

    public static void d(String tag, String msg) {
        ILog log = sLog;
        if (log != null) {
            log.d(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(Throwable t) {
        d("ALLog", getStackTraceString(t));
    }

    public static void i(String tag, String msg) {
        ILog log = sLog;
        if (log != null) {
            log.i(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        ILog log = sLog;
        if (log != null) {
            log.w(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, Throwable t) {
        w(tag, getStackTraceString(t));
    }

    public static void w(String tag, String msg, Throwable t) {
        w(tag, msg + "\n" + getStackTraceString(t));
    }

    public static void e(String tag, String msg) {
        ILog log = sLog;
        if (log != null) {
            log.e(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Throwable t) {
        e(tag, getStackTraceString(t));
    }

    public static void e(String tag, String msg, Throwable t) {
        e(tag, msg + "\n" + getStackTraceString(t));
    }

    public static void s(String tag, String msg) {
        ILog log = sLog;
        if (log != null) {
            log.s(tag, msg, "");
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
