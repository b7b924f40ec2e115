package com.cynetia.solution.service.interfaces.attribute;

/** A fix as the SDK reports it. */
public class CynetiaLocation {
    private final String provider;
    private final double latitude;
    private final double longitude;
    private float speed;
    private float accuracy;
    private float bearing;
    private double altitude;

    public CynetiaLocation(String provider, double latitude, double longitude) {
        this.provider = provider;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getProvider() { return provider; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getSpeed() { return speed; }
    public float getAccuracy() { return accuracy; }
    public float getBearing() { return bearing; }
    public double getAltitude() { return altitude; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public void setBearing(float bearing) { this.bearing = bearing; }
    public void setAltitude(double altitude) { this.altitude = altitude; }
}
