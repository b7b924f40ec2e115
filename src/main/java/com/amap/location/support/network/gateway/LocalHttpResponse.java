package com.amap.location.support.network.gateway;

import com.amap.location.support.network.HttpResponse;

/**
 * The gateway's own answer to a request that it held back: why (reason) and for how long, in
 * milliseconds (arg1).
 */
public class LocalHttpResponse extends HttpResponse {
    /** The host is held back after too many failures. */
    public static final int REASON_FAILURES = 1;
    /** The url was asked again sooner than its rule allows. */
    public static final int REASON_INTERVAL = 2;

    public final int reason;
    public final long arg1;

    public LocalHttpResponse(int reason, long arg1) {
        this.statusCode = 429;
        this.reason = reason;
        this.arg1 = arg1;
    }
}
