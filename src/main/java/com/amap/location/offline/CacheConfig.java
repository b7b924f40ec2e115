package com.amap.location.offline;

/**
 * Limits of the mini offline cache: how fresh a scanned cell or Wi-Fi must be to be used, the
 * confidence that a neighbour-cell row needs at each accuracy tier, and the size and age of the
 * table.
 */
public final class CacheConfig {
    public static final long CELL_MAX_AGE_MS = 60 * 1000L;
    public static final long WIFI_MAX_AGE_MS = 16 * 1000L;
    public static final int LIMIT_NEAR = 90;
    public static final int LIMIT_MID = 70;
    public static final int LIMIT_FAR = 50;
    /** Rows kept by trimExcess. */
    public static int maxCount = 1000;
    /** Rows older than this (seconds) are deleted by deleteExpired. */
    public static long expireSeconds = 7 * 24 * 3600L;

    private CacheConfig() {
    }
}
