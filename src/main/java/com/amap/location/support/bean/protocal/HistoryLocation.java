package com.amap.location.support.bean.protocal;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.util.GeoUtils;

/**
 * A past fix kept for network locating: 1 GNSS, 2 a network fix the server answered, 3 another
 * network fix (cache or offline); its time (UTC ms), position and radius. Its text form is
 * "locType,time,lon,lat,radius".
 */
public class HistoryLocation {
    public int locType;
    public long time;
    public double lon;
    public double lat;
    public float radius;

    public HistoryLocation(int locType, long time, double lon, double lat, float radius) {
        this.locType = locType;
        this.time = time;
        this.lon = lon;
        this.lat = lat;
        this.radius = radius;
    }

    /** null when the text is not in the form toString writes. */
    public static HistoryLocation makeLocationByText(String text) {
        try {
            String[] f = text.split(",");
            return new HistoryLocation(Integer.parseInt(f[0]), Long.parseLong(f[1]), Double.parseDouble(f[2]),
                    Double.parseDouble(f[3]), Float.parseFloat(f[4]));
        } catch (Exception e) {
            return null;
        }
    }

    /** null unless it is a usable GNSS fix. */
    public static HistoryLocation makeLocationByGpsLocation(AmapLocation location) {
        if (!AmapLocation.isLocationCorrect(location) || !"gps".equals(location.getProvider())) {
            return null;
        }
        return new HistoryLocation(1, location.getLocationUtcTime(), location.getLongitude(), location.getLatitude(),
                location.getAccuracy());
    }

    /** null unless it is a usable network fix. */
    public static HistoryLocation makeLocationByNetworkLocation(AmapLocationNetwork location) {
        if (location == null || !location.isCorrect()) {
            return null;
        }
        return new HistoryLocation(location.getLocType() == 1 ? 2 : 3, location.getLocationUtcTime(),
                location.getLongitude(), location.getLatitude(), location.getAccuracy());
    }

    public float distanceTo(HistoryLocation other) {
        return (float) GeoUtils.distance(lat, lon, other.lat, other.lon);
    }

    /** The same kind of fix at the same place with the same radius, whatever its time. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HistoryLocation)) {
            return false;
        }
        HistoryLocation h = (HistoryLocation) o;
        return locType == h.locType && lon == h.lon && lat == h.lat && radius == h.radius;
    }

    @Override
    public int hashCode() {
        return (int) (Double.doubleToLongBits(lon) ^ Double.doubleToLongBits(lat)) * 31 + locType;
    }

    @Override
    public String toString() {
        return locType + "," + time + "," + lon + "," + lat + "," + radius;
    }
}
