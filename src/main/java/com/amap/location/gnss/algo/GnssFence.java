package com.amap.location.gnss.algo;

import com.amap.location.support.fence.Fence;

/**
 * A GNSS interference fence: a polygon given as "lon,lat;lon,lat;..." with the md5 id of its
 * source.
 */
public class GnssFence implements Fence {
    public String md5Id = "";
    private double[] lons = new double[0];
    private double[] lats = new double[0];

    /** The fence of the text; a text that is not a polygon gives a fence with no area. */
    public static GnssFence parse(String text) {
        GnssFence fence = new GnssFence();
        if (text == null) {
            return fence;
        }
        try {
            String[] points = text.trim().split(";");
            double[] lons = new double[points.length];
            double[] lats = new double[points.length];
            for (int i = 0; i < points.length; i++) {
                String[] pair = points[i].split(",");
                lons[i] = Double.parseDouble(pair[0].trim());
                lats[i] = Double.parseDouble(pair[1].trim());
            }
            if (points.length >= 3) {
                fence.lons = lons;
                fence.lats = lats;
            }
        } catch (Exception e) {
            // not a polygon: no area
        }
        return fence;
    }

    @Override
    public boolean isIn(double lat, double lon) {
        boolean in = false;
        for (int i = 0, j = lons.length - 1; i < lons.length; j = i++) {
            if ((lats[i] > lat) != (lats[j] > lat)
                    && lon < (lons[j] - lons[i]) * (lat - lats[i]) / (lats[j] - lats[i]) + lons[i]) {
                in = !in;
            }
        }
        return in;
    }

    @Override
    public String toString() {
        return "GnssFence[" + md5Id + "," + lons.length + " points]";
    }
}
