package com.amap.api.services.network;

import com.amap.location.type.location.Location;

/** One-line text of a fix for the location log: provider, type, lat, lng, accuracy, speed, bearing, time. */
public final class LocationFormatter {
    private LocationFormatter() {
    }

    public static String format(Location location) {
        if (location == null) {
            return "null";
        }
        return location.getProvider() + "," + location.getType() + "," + location.getLatitude() + ","
                + location.getLongitude() + "," + location.getAccuracy() + "," + location.getSpeed() + ","
                + location.getBearing() + "," + location.getLocationUtcTime();
    }

    /** The same for a matched position, with its link and yaw state when it is one. */
    public static String formatMatch(Location location) {
        if (location instanceof com.amap.location.type.location.LocationMatch) {
            com.amap.location.type.location.LocationMatch match = (com.amap.location.type.location.LocationMatch) location;
            return format(location) + ",link:" + match.getLinkId() + ",guide:" + match.getOnGuideRoad() + ",yaw:" + match.getYawType();
        }
        return format(location);
    }
}
