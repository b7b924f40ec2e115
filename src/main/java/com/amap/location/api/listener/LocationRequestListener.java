package com.amap.location.api.listener;

import com.amap.location.type.location.Location;

/**
 * A request for fixes from the app's location service. The mode is the main-location request
 * type (1 power balance, 2 GNSS only, 3 common navigation, 4 default); callbacks come on the main
 * thread unless isNeedMainThreadCallback says otherwise.
 */
public abstract class LocationRequestListener {
    private String name;
    private int locationMode = 4;

    public LocationRequestListener() {
    }

    public LocationRequestListener(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    public boolean isNeedMainThreadCallback() {
        return true;
    }

    /** True when the last fix should be handed over at once, on registering. */
    public boolean isInitialCallback() {
        return false;
    }

    public abstract void onLocationChanged(Location location);
}
