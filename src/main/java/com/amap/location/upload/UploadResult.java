package com.amap.location.upload;

/**
 * Outcome of one collection upload: code 1 success, 0 failure, -1 held back by the gateway, with
 * the reason and the wait (ms) after which to try again.
 */
public class UploadResult {
    public static final UploadResult SUCCESS = new UploadResult(1, 0, 0);
    public static final UploadResult FAILURE = new UploadResult(0, 0, 0);
    public static final UploadResult FAILED = FAILURE;

    public final int code;
    public final int reason;
    public final long delay;

    public UploadResult(int code, int reason, long delay) {
        this.code = code;
        this.reason = reason;
        this.delay = delay;
    }
}
