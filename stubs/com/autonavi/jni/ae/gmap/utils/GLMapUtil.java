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

    /** P20 map coordinates (at the given level) back to longitude and latitude. */
    public static double[] pixelToLonLat(int x, int y, int level) {
        double size = 256.0 * (1L << level);
        double lon = x / size * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new double[]{lon, lat};
    }

    public static int[] lonLatToPixel(double lon, double lat, int level) {
        double size = 256.0 * (1L << level);
        double sin = Math.sin(Math.toRadians(lat));
        double x = (lon + 180.0) / 360.0 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new int[]{(int) Math.round(x), (int) Math.round(y)};
    }
}
