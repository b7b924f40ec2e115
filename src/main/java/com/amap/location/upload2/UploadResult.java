/*
 * Carries one upload's outcome back to the controller: type selects the success, failure or limit
 * path, and waitMillis sets the delay before the next check under a limit.
 */
package com.amap.location.upload2;

/**
 * 上传结果
 */
public class UploadResult {

    /**
     * 上传结果：1 成功，0 失败，-1 限制上传
     */
    public final int type;

    /**
     * 下次上传间隔
     */
    public final long waitMillis;

    public final long sizeLimit;

    public UploadResult(int type, long waitTime, long sizeLimit) {
        this.type = type;
        this.waitMillis = waitTime;
        this.sizeLimit = sizeLimit;
    }

    public static final UploadResult FAILED_WAIT = new UploadResult(0, 0, 0);

    public static final UploadResult FAILED_RETRY = new UploadResult(0, 0, 0);
}
