package com.amap.location.config2;

/**
 * 功能开关
 */
public final class FeatureFlags {

    /**
     * Compile-time constant: Java inlines it into the classes that read it, so changing it means
     * recompiling them.
     */
    public static final boolean OFFLINE_DEBUG = true;
}
