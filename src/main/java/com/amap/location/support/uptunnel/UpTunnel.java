package com.amap.location.support.uptunnel;

import com.amap.location.support.AmapContext;

/**
 * The telemetry up-tunnel: hands counts, events and blocks to the IUpTunnel that the SDK
 * installed through AmapContext.initUptunnel; without one they are dropped.
 */
public final class UpTunnel {
    private UpTunnel() {
    }

    public static void addCount(int id) {
        IUpTunnel t = AmapContext.getUpTunnel();
        if (t != null) {
            t.addCount(id);
        }
    }

    public static void reportEvent(int id, byte[] data) {
        IUpTunnel t = AmapContext.getUpTunnel();
        if (t != null) {
            t.reportEvent(id, data);
        }
    }

    public static void reportEvent(int id, byte[] data, String eventDesc) {
        IUpTunnel t = AmapContext.getUpTunnel();
        if (t != null) {
            t.reportEvent(id, data, eventDesc);
        }
    }

    public static void reportBlockData(int id, byte[] data) {
        IUpTunnel t = AmapContext.getUpTunnel();
        if (t != null) {
            t.reportBlockData(id, data);
        }
    }

    public static void uploadLogCmd() {
        IUpTunnel t = AmapContext.getUpTunnel();
        if (t != null) {
            t.uploadLogCmd();
        }
    }
}
