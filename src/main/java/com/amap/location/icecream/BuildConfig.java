package com.amap.location.icecream;

/**
 * Build flags of the plugin ("icecream") manager.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
