package com.alibaba.security.realidentity;

/** Stand-in for the RPVerify SDK's audit result. */
public class RPResult {
    public final int code;
    public final String message;

    public RPResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
