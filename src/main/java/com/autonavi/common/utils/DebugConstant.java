package com.autonavi.common.utils;

/**
 * Build switches: this is a release build, so the debug and performance tools are off.
 */
public final class DebugConstant {
    public static boolean DEBUG = false;
    public static boolean IS_PERFORMANCE = false;
    public static boolean ENABLE_DEBUGLOG_FOR_LOCATIONSDK = false;
    public static boolean googlePlayOpt = false;
    public static boolean dynamicAbilityOpt = true;
    public static String dibv = "";

    private DebugConstant() {
    }
}
