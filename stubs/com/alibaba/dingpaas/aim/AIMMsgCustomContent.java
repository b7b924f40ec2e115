// Stand-in for the DingTalk PaaS IM SDK: the content of a custom message.
package com.alibaba.dingpaas.aim;

public class AIMMsgCustomContent {
    public int type;
    public byte[] binaryData;
    public String title;
    public String summary;
}
