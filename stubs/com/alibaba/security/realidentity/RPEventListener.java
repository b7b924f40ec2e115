package com.alibaba.security.realidentity;

/** Stand-in for the RPVerify SDK's result listener. */
public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, ErrorCode errorCode);
}
