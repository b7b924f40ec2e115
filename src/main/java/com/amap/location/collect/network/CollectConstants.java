package com.amap.location.collect.network;

/**
 * Collection thresholds, as CloudConfigParser sets them from the cloud.
 */
public final class CollectConstants {
    /** The sampling base that hot-grid thresholds divide. */
    public static final int FILTER_BASE = 1;
    public static final boolean FILTER_INVALID_LOCATION = true;
    /** Meters a fix must move from the last fingerprint before the next is taken (cloud "fcmd"). */
    public static int FPS_MIN_DISTANCE = 30;
    /** m/s above which Wi-Fi is left out of a fingerprint; 0 or less turns the check off (cloud "wifispeed"). */
    public static int FPS_MAX_SPEED = 40;

    public static long minIntervalMillis = 2000L;
    public static boolean filterCell = true;
    public static boolean filterCollect = true;

    private CollectConstants() {
    }
}
