package com.amap.location.gnss;

/**
 * Debug log switch of the GNSS algorithm code.
 */
public final class DebugSwitch {
    public static boolean enabled = false;

    private DebugSwitch() {
    }
}
