package com.amap.location.common;

/**
 * Whether the SDK runs restricted, taking only part of its cloud config and keeping its
 * switches as they are. It runs unrestricted unless the host restricts it.
 */
public final class FlagChecker {
    private static volatile boolean restricted;

    private FlagChecker() {
    }

    public static boolean isRestricted() {
        return restricted;
    }

    public static boolean isEnabled() {
        return !restricted;
    }

    public static void setRestricted(boolean value) {
        restricted = value;
    }
}
