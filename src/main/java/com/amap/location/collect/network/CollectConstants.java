package com.amap.location.collect.network;

/**
 * Collection thresholds. The upper-case values are what the collectors read; the lower-case
 * ones are the cloud's settings as CloudConfigParser writes them.
 */
public final class CollectConstants {
    /** The sampling base that hot-grid thresholds divide. */
    public static final int FILTER_BASE = 1;
    public static final boolean FILTER_INVALID_LOCATION = true;
    /** Meters a fix must move from the last fingerprint before the next is taken. */
    public static final int FPS_MIN_DISTANCE = 30;
    /** m/s above which Wi-Fi is left out of a fingerprint; 0 or less turns the check off. */
    public static final float FPS_MAX_SPEED = 40f;

    public static long minIntervalMillis = 2000L;
    public static int minDistanceMeters = 30;
    public static int wifiSpeed = 40;
    public static boolean filterCell = true;
    public static boolean filterCollect = true;

    private CollectConstants() {
    }
}
