package com.amap.location.fusion.util;

import com.amap.location.support.util.GeoUtils;

/**
 * Distance in metres between two points given as longitude then latitude.
 */
public final class DistanceCalculator {
    private DistanceCalculator() {
    }

    public static double distance(double lon1, double lat1, double lon2, double lat2) {
        return GeoUtils.distance(lat1, lon1, lat2, lon2);
    }
}
