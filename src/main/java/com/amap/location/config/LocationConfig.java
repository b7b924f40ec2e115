package com.amap.location.config;

/** Location switches read by the locators. */
public final class LocationConfig {
    /** Locators log each fix they receive. */
    public static volatile boolean enableDebugLog;

    private LocationConfig() {
    }
}
