package com.amap.location.collect.util;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * Checks and copies the GNSS fixes that collection records.
 */
public final class LocationValidator {
    /** Fixes less accurate than this (meters) are not collected. */
    private static final float MAX_ACCURACY = 100f;

    private LocationValidator() {
    }

    /** A GNSS fix with real coordinates, a known accuracy under MAX_ACCURACY and a time. */
    public static boolean isValid(AmapLocation location) {
        return AmapLocation.isLocationCorrect(location) && location.getAccuracy() > 0
                && location.getAccuracy() < MAX_ACCURACY && location.getLocationUtcTime() > 0;
    }

    /** Copies the fix into target, stamped with the collection time. */
    public static void copyLocation(AmapLocation target, AmapLocation source, long collectTime) {
        target.setLatitude(source.getLatitude());
        target.setLongitude(source.getLongitude());
        target.setAltitude(source.getAltitude());
        target.setAccuracy(source.getAccuracy());
        target.setSpeed(source.getSpeed());
        target.setBearing(source.getBearing());
        target.setLocationUtcTime(source.getLocationUtcTime());
        target.setLocationTickTime(source.getLocationTickTime());
        target.putOptAttr("collectTime", collectTime);
    }

    /** copyLocation, plus the dilution of precision (in hundredths) and satellite count. */
    public static void copyTrackLocation(AmapLocation target, short dopCentis, byte satelliteCount, AmapLocation source,
                                         long collectTime) {
        copyLocation(target, source, collectTime);
        target.putOptAttr("dop", dopCentis);
        target.putOptAttr("satelliteCount", satelliteCount);
    }
}
