package com.amap.location.support.util;

import com.amap.location.support.bean.location.AmapLocation;

public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** One line with what a log needs of a fix. */
    public static String getLocationLog(AmapLocation loc) {
        if (loc == null) {
            return "null";
        }
        return getSimpleLocationLog(loc, null) + "," + loc.getAltitude() + "," + loc.getSpeed() + ","
                + loc.getBearing() + "," + loc.getLocationTickTime() + "," + loc.getSource();
    }

    /** Provider, type, sub type, position, accuracy and time; prefix goes in front when given. */
    public static String getSimpleLocationLog(AmapLocation loc, String prefix) {
        if (loc == null) {
            return "null";
        }
        return (prefix == null ? "" : prefix) + loc.getProvider() + "," + loc.getType() + "," + loc.getSubType() + ","
                + loc.getLatitude() + "," + loc.getLongitude() + "," + loc.getAccuracy() + "," + loc.getLocationUtcTime();
    }
}
