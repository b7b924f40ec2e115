// Stand-in for the DingTalk PaaS IM SDK: the app supplies the login token through it.
package com.alibaba.dingpaas.base;

public interface DPSAuthTokenCallback {
    void onCallback(DPSUserId userId, DPSAuthTokenGotCallback callback, DPSAuthTokenExpiredReason reason);
}
