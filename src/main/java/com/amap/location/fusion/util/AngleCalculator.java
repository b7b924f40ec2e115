package com.amap.location.fusion.util;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.util.GeoUtils;

/**
 * The angle at b, in degrees 0..180, between the ways from b to a and from b to c.
 */
public final class AngleCalculator {
    private AngleCalculator() {
    }

    public static double angle(AmapLocation a, AmapLocation b, AmapLocation c) {
        double toA = GeoUtils.bearing(b.getLatitude(), b.getLongitude(), a.getLatitude(), a.getLongitude());
        double toC = GeoUtils.bearing(b.getLatitude(), b.getLongitude(), c.getLatitude(), c.getLongitude());
        double diff = Math.abs(toA - toC) % 360;
        return diff > 180 ? 360 - diff : diff;
    }
}
