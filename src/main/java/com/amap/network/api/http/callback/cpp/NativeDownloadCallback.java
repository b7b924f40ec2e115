package com.amap.network.api.http.callback.cpp;

import com.amap.network.api.http.callback.DownloadCallback;

/**
 * A callback of the native side, which matches results to its requests by the request id.
 */
public abstract class NativeDownloadCallback implements DownloadCallback {
    protected int reqId;

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }
}
