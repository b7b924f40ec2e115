package com.amap.location.sdk;

/**
 * Build switches of the location SDK; most files read debug, a few DEBUG, which is the same flag.
 */
public final class BuildConfig {
    public static final boolean debug = false;
    public static final boolean DEBUG = debug;

    private BuildConfig() {
    }
}
