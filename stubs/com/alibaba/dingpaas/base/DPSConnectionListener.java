// Stand-in for the DingTalk PaaS IM SDK: tells the app how the login went.
package com.alibaba.dingpaas.base;

public interface DPSConnectionListener {
    void onConnected();

    void onLoginFailed(int code, String reason);
}
