package com.amap.location.support.util;

import com.amap.location.support.coord.OffsetVersion3;

public final class CoordUtils {
    private CoordUtils() {
    }

    /**
     * GCJ-02 back to WGS-84, into outLat[0] and outLon[0]: the forward offset is applied to the
     * guess until it lands on the given point (within about a millimeter).
     */
    public static void Gcj02Towgx84(double lat, double lon, double[] outLat, double[] outLon) {
        double wgsLat = lat;
        double wgsLon = lon;
        for (int i = 0; i < 30; i++) {
            double[] gcj = OffsetVersion3.wgs84ToGcj02(wgsLon, wgsLat);
            double dLon = gcj[0] - lon;
            double dLat = gcj[1] - lat;
            wgsLon -= dLon;
            wgsLat -= dLat;
            if (Math.abs(dLat) < 1e-9 && Math.abs(dLon) < 1e-9) {
                break;
            }
        }
        outLat[0] = wgsLat;
        outLon[0] = wgsLon;
    }
}
