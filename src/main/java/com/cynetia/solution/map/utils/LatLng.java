package com.cynetia.solution.map.utils;

/** A latitude/longitude pair; with isCheck, both are clamped to their valid ranges. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude, boolean isCheck) {
        if (isCheck) {
            latitude = Math.max(-90.0, Math.min(90.0, latitude));
            longitude = Math.max(-180.0, Math.min(180.0, longitude));
        }
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
