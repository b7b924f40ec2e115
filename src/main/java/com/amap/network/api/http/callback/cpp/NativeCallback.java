package com.amap.network.api.http.callback.cpp;

import com.amap.network.api.http.callback.Callback;

/**
 * A callback of the native side, which matches results to its requests by the request id.
 */
public abstract class NativeCallback implements Callback {
    protected int reqId;

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }
}
