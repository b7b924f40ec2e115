/*
 * Holds a compile-time constant that gates this package's debug logging.
 */
package com.amap.location.fps;

public final class DebugFlags {

    /**
     * 是否开启debug
     */
    public static final boolean debug = true;

}
