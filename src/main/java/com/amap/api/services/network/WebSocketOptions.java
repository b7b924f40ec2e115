package com.amap.api.services.network;

/**
 * Options of the push long connection: the server URL, the unique ID of this client (also the
 * prefix of its message IDs), retries, the ping interval in seconds (also the connection-lost
 * timeout), the SDK it is for, the API key, and the seconds the server has to ack the xinfo upload.
 */
public final class WebSocketOptions {
    public String url = "";
    public String uniqueId = "";
    public int maxRetryCount;
    public int pingInterval = 30;
    public SdkInfo sdkInfo;
    public String key;
    public int xinfoTimeout = 10;
}
