// Stand-in for the DingTalk PaaS IM SDK.
package com.alibaba.dingpaas.base;

public enum DPSAuthTokenExpiredReason {
    TOKEN_EXPIRED_REASON_UNKNOWN,
    TOKEN_EXPIRED_REASON_ACCESS_TOKEN_EXPIRED
}
