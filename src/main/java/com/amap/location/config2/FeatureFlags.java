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

    /** The offline cache's debug log switch, read under this name by the offline code. */
    public static final boolean enabled = OFFLINE_DEBUG;
}
