// Stand-in for the route engine's GeoPoint (native library): a longitude/latitude pair.
package com.autonavi.jni.ae.route.model;

public class GeoPoint {
    private final double longitude;
    private final double latitude;

    public GeoPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
