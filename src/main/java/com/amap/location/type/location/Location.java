package com.amap.location.type.location;

import java.util.HashMap;
import java.util.Map;

/**
 * A position fix of the location SDK: the coordinates, their quality and times, and optional
 * attributes by name.
 */
public class Location {
    protected String provider;
    protected int type;
    protected int subType;
    protected double latitude;
    protected double longitude;
    protected double altitude;
    protected float accuracy;
    protected float speed;
    protected float bearing;
    protected float verticalAccuracyMeters;
    protected float speedAccuracyMetersPerSecond;
    protected float bearingAccuracyDegrees;
    protected long locationUtcTime;
    protected long locationTickTime;
    protected boolean coorCanUseInMap;
    protected final Map<String, Object> optAttrs = new HashMap<>();

    public Location() {
    }

    public Location(Location other) {
        if (other != null) {
            provider = other.provider;
            type = other.type;
            subType = other.subType;
            latitude = other.latitude;
            longitude = other.longitude;
            altitude = other.altitude;
            accuracy = other.accuracy;
            speed = other.speed;
            bearing = other.bearing;
            verticalAccuracyMeters = other.verticalAccuracyMeters;
            speedAccuracyMetersPerSecond = other.speedAccuracyMetersPerSecond;
            bearingAccuracyDegrees = other.bearingAccuracyDegrees;
            locationUtcTime = other.locationUtcTime;
            locationTickTime = other.locationTickTime;
            coorCanUseInMap = other.coorCanUseInMap;
            optAttrs.putAll(other.optAttrs);
        }
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getVerticalAccuracyMeters() {
        return verticalAccuracyMeters;
    }

    public void setVerticalAccuracyMeters(float v) {
        this.verticalAccuracyMeters = v;
    }

    public float getSpeedAccuracyMetersPerSecond() {
        return speedAccuracyMetersPerSecond;
    }

    public void setSpeedAccuracyMetersPerSecond(float v) {
        this.speedAccuracyMetersPerSecond = v;
    }

    public float getBearingAccuracyDegrees() {
        return bearingAccuracyDegrees;
    }

    public void setBearingAccuracyDegrees(float v) {
        this.bearingAccuracyDegrees = v;
    }

    public long getLocationUtcTime() {
        return locationUtcTime;
    }

    public void setLocationUtcTime(long time) {
        this.locationUtcTime = time;
    }

    public long getLocationTickTime() {
        return locationTickTime;
    }

    public void setLocationTickTime(long time) {
        this.locationTickTime = time;
    }

    public long getTime() {
        return locationUtcTime;
    }

    public boolean isCoorCanUseInMap() {
        return coorCanUseInMap;
    }

    public void setCoorCanUseInMap(boolean canUse) {
        this.coorCanUseInMap = canUse;
    }

    public boolean has(String key) {
        return optAttrs.containsKey(key);
    }

    public Object getOptAttr(String key) {
        return optAttrs.get(key);
    }

    public void putOptAttr(String key, Object value) {
        optAttrs.put(key, value);
    }

    public void putOptAttr(String key, int value) {
        optAttrs.put(key, value);
    }

    public void putOptAttr(String key, long value) {
        optAttrs.put(key, value);
    }

    public void putOptAttr(String key, double value) {
        optAttrs.put(key, value);
    }

    public void putOptAttr(String key, float value) {
        optAttrs.put(key, value);
    }

    public void putOptAttr(String key, boolean value) {
        optAttrs.put(key, value);
    }

    public int getOptAttrInt(String key, int def) {
        Object v = optAttrs.get(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public long getOptAttrLong(String key, long def) {
        Object v = optAttrs.get(key);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    public double getOptAttrDouble(String key, double def) {
        Object v = optAttrs.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : def;
    }

    public float getOptAttrFloat(String key, float def) {
        Object v = optAttrs.get(key);
        return v instanceof Number ? ((Number) v).floatValue() : def;
    }

    public boolean getOptAttrBoolean(String key, boolean def) {
        Object v = optAttrs.get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public String getOptAttrString(String key, String def) {
        Object v = optAttrs.get(key);
        return v == null ? def : String.valueOf(v);
    }

    /** Distance in meters to another fix, on the WGS-84 ellipsoid as android.location does it. */
    public float distanceTo(Location other) {
        float[] results = new float[1];
        android.location.Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results);
        return results[0];
    }

    @Override
    public String toString() {
        return provider + "," + type + "," + latitude + "," + longitude + "," + accuracy + "," + speed
                + "," + bearing + "," + locationUtcTime;
    }
}
