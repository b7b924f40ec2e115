// Stand-in for the DingTalk PaaS IM SDK.
package com.alibaba.dingpaas.base;

public interface DPSAuthTokenGotCallback {
    void onSuccess(DPSAuthToken token);

    void onFailure(int code, String reason);
}
