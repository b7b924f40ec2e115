package com.amap.websocket.client;

/**
 * One message of the push long connection: its business type, message ID, the server's RPC ID
 * (set on pushes) and content.
 */
public class MessageInfo {
    public int bizType;
    public String messageId;
    public String rpcId;
    public String content;
}
