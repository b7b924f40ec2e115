package com.amap.location.support.signal.gnss;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * A listener of fixes, named, with the minimum time and distance between the fixes it wants and
 * whether mock fixes are kept from it.
 */
public abstract class AmapLocationListener {
    private String name;
    private long minTime;
    private float minDistance;
    private boolean filterMock;

    public AmapLocationListener() {
        this("");
    }

    public AmapLocationListener(String name) {
        this.name = name;
    }

    public void onLocationChanged(AmapLocation location) {
    }

    public void onStatusChanged(String provider, int status) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getMinTime() {
        return minTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public float getMinDistance() {
        return minDistance;
    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    public boolean isFilterMock() {
        return filterMock;
    }

    public void setFilterMock(boolean filterMock) {
        this.filterMock = filterMock;
    }
}
