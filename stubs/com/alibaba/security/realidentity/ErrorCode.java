package com.alibaba.security.realidentity;

/** Stand-in for the RPVerify SDK's error code. */
public class ErrorCode {
    public final String code;
    public final String msg;

    public ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
