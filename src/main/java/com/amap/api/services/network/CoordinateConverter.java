package com.amap.api.services.network;

import com.amap.location.support.coord.OffsetVersion3;
import com.amap.location.type.location.Location;

/**
 * WGS-84 fixes to the map's GCJ-02, as {lat, lng}. A fix that already carries its GCJ-02 pair
 * gives that pair; one outside China (no offset there) gives null.
 */
public final class CoordinateConverter {
    private CoordinateConverter() {
    }

    public static double[] convert(Location location) {
        if (location == null) {
            return null;
        }
        if (location.getOptAttrBoolean("hasgcj", false)) {
            return new double[]{location.getOptAttrDouble("gcjlat", location.getLatitude()),
                    location.getOptAttrDouble("gcjlng", location.getLongitude())};
        }
        double[] lngLat = OffsetVersion3.wgs84ToGcj02(location.getLongitude(), location.getLatitude());
        if (lngLat[0] == location.getLongitude() && lngLat[1] == location.getLatitude()) {
            return null;
        }
        return new double[]{lngLat[1], lngLat[0]};
    }

    public static double[] convert(double lat, double lng) {
        double[] lngLat = OffsetVersion3.wgs84ToGcj02(lng, lat);
        return new double[]{lngLat[1], lngLat[0]};
    }
}
