package com.amap.location.support.location;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * The callback of one locator into a priority filter, with that locator's priority.
 */
public class LocationFilterCallback extends AbstractLocationCallback {
    private final int priority;
    private final AbstractPriorityLocationFilter filter;

    public LocationFilterCallback(int priority, AbstractPriorityLocationFilter filter) {
        this.priority = priority;
        this.filter = filter;
    }

    @Override
    public void onLocationChanged(AmapLocation location) {
        if (location != null) {
            filter.onLocation(priority, location);
        }
    }

    @Override
    public void onSubLocationChanged(AmapLocation location) {
        if (location != null) {
            filter.onSubLocation(priority, location);
        }
    }
}
