/*
 * Holds one process-wide debug switch, assigned true at class load.
 */
package com.amap.location.collect;

public final class DebugFlags {
    public static final boolean DEBUG;

    static {
        DEBUG = true;
    }
}
