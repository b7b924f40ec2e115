// Stand-in for the DingTalk PaaS IM SDK.
package com.alibaba.dingpaas.base;

public class DPSUserId {
    public String uid;
    public String domain;

    public DPSUserId(String uid, String domain) {
        this.uid = uid;
        this.domain = domain;
    }
}
