package com.amap.location.uptunnel;

/**
 * Debug log switch of the up-tunnel's upload engine.
 */
public final class DebugConfig {
    public static boolean DEBUG = false;

    private DebugConfig() {
    }
}
