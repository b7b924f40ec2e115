package com.amap.api.services.network;

/**
 * Network debug flag.
 */
public final class NetworkDebugFlag {
    public static boolean enabled;

    private NetworkDebugFlag() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
