package com.amap.api.services.network;

import com.amap.sctx.alclog.util.ALCLogUtils;
import com.cynetia.jni.alc.ALCLogLevel;

/**
 * An exception caught by the SDK, with the class and method it was caught in, to the ALC log.
 */
public final class ExceptionReporter {
    private ExceptionReporter() {
    }

    public static void report(String msg, String className, Throwable e, String method) {
        String detail = e == null ? "" : ALCLogUtils.getExceptionMessage(e);
        SdkLogger.report(ALCLogLevel.LOG_ERROR, className == null ? "sctx" : className, method == null ? "" : method,
                msg == null ? "" : msg, detail);
    }
}
