package com.amap.location.support.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named counters of the SDK's own statistics.
 */
public final class CloudSdkUtils {
    private static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();

    private CloudSdkUtils() {
    }

    public static void addCount(String name) {
        COUNTS.merge(name, 1, Integer::sum);
    }
}
