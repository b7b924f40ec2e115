package com.amap.location.netloc;

/**
 * Limits of the network locating history: how far apart in time (s) and distance (m) two kept
 * GNSS fixes must be, how many GNSS and total fixes are kept and for how long (s), and the cell
 * and Wi-Fi counts above which a scene is too busy for the history to help.
 */
public final class NetLocConfig {
    public static int minGpsIntervalSeconds = 30;
    public static float minGpsDistance = 50f;
    public static int maxGpsCount = 5;
    public static int maxHistoryCount = 20;
    public static int maxCellCount = 10;
    public static int maxWifiCount = 30;
    public static int maxHistoryAgeSeconds = 24 * 3600;

    private NetLocConfig() {
    }
}
