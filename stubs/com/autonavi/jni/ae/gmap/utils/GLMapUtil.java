package com.autonavi.jni.ae.gmap.utils;

/**
 * Stand-in for the native map engine's coordinate helpers (the engine can't be had): longitude
 * and latitude to P20 map coordinates, Web Mercator at zoom 20 with 256-pixel tiles.
 */
public final class GLMapUtil {
    private static final double P20_SIZE = 256.0 * (1 << 20);

    private GLMapUtil() {
    }

    public static double[] LonLatToMap(double lon, double lat) {
        double x = (lon + 180.0) / 360.0 * P20_SIZE;
        double sin = Math.sin(Math.toRadians(lat));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * P20_SIZE;
        return new double[]{x, y};
    }
}
