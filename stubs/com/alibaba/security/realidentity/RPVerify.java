package com.alibaba.security.realidentity;

import android.content.Context;

/**
 * Stand-in for the Alibaba real-person verification SDK entry: no camera or server here, so
 * start answers at once with the result and error code a test has set.
 */
public class RPVerify {
    private static Context context;
    private static RPResult result = new RPResult(-1, "not verified");
    private static ErrorCode errorCode = new ErrorCode("-1", "not verified");
    private static String lastToken;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void start(Context ctx, String token, RPEventListener listener) {
        if (context == null) {
            throw new IllegalStateException("RPVerify.init not called");
        }
        lastToken = token;
        listener.onFinish(result, errorCode);
    }

    /** What the next verification answers. */
    public static void answer(RPResult nextResult, ErrorCode nextError) {
        result = nextResult;
        errorCode = nextError;
    }

    public static String lastToken() {
        return lastToken;
    }
}
