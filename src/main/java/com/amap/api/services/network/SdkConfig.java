package com.amap.api.services.network;

/**
 * Settings of the SCTX (driver position) SDK: its product key and the test switch that points the
 * push long connection at another websocket server.
 */
public final class SdkConfig {
    public static volatile boolean testMode = false;
    public static volatile String testWebSocketUrl = "";
    public static volatile String productKey = "";

    private SdkConfig() {
    }
}
