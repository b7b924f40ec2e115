package com.amap.location.fps;

/**
 * Switches of the network locating engine: enabled lets it sample the light and pressure sensors.
 */
public final class FeatureFlags {
    public static boolean enabled = true;

    private FeatureFlags() {
    }
}
