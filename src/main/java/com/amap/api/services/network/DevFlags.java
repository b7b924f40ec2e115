package com.amap.api.services.network;

/** Debug-only strictness: when set, a missing context or ability provider throws instead of being logged. */
public final class DevFlags {
    public static volatile boolean strict;

    private DevFlags() {
    }
}
