package com.amap.location.support.security.gnssrtk;

/**
 * A point of a road link.
 */
public class LinkCoor {
    public final double lat;
    public final double lon;

    public LinkCoor(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
