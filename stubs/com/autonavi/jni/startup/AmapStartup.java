package com.autonavi.jni.startup;

/**
 * Stand-in for the native startup library's Java types (libamapstartup, which can't be had): the
 * interfaces and abilities handed to the native module start.
 */
public class AmapStartup {
    public static class AmapNativeInterfaces {
    }

    public static class CoreAbility {
    }
}
