package com.amap.location.api.listener;

/** A request answered once: with the first fix, or with null when the time is up. */
public abstract class LocationRequestOnceListener extends LocationRequestListener {
    public LocationRequestOnceListener() {
    }

    public LocationRequestOnceListener(String name) {
        super(name);
    }
}
