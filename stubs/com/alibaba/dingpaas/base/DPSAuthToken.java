// Stand-in for the DingTalk PaaS IM SDK (com.alibaba.dingpaas), which is not served.
package com.alibaba.dingpaas.base;

public class DPSAuthToken {
    public String accessToken;
    public String refreshToken;

    public DPSAuthToken(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }
}
