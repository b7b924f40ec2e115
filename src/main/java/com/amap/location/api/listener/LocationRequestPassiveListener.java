package com.amap.location.api.listener;

/** A request that takes the fixes others asked for and starts no location of its own. */
public abstract class LocationRequestPassiveListener extends LocationRequestListener {
    public LocationRequestPassiveListener() {
    }

    public LocationRequestPassiveListener(String name) {
        super(name);
    }
}
