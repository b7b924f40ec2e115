package com.amap.location.support.util;

public final class GeoUtils {
    private GeoUtils() {
    }

    /** Meters between two points, as android.location does it. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[2];
        android.location.Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    /** Initial bearing in degrees (0 to 360) from the first point to the second. */
    public static double bearing(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[2];
        android.location.Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return (results[1] + 360) % 360;
    }
}
