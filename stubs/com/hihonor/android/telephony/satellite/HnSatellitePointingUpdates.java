package com.hihonor.android.telephony.satellite;

/** Stand-in for the Honor satellite SDK's pointing data: where a satellite stands. */
public class HnSatellitePointingUpdates {
    private final float elevation;
    private final float azimuth;
    private final float horizontal;

    public HnSatellitePointingUpdates(float elevation, float azimuth, float horizontal) {
        this.elevation = elevation;
        this.azimuth = azimuth;
        this.horizontal = horizontal;
    }

    public float getElevation() {
        return elevation;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public float getHorizontal() {
        return horizontal;
    }
}
