package com.amap.location.api.listener;

import com.amap.location.type.location.Location;

/** A request that only keeps location running (the main location), with nobody to hear the fixes. */
public class LocationRequestWithoutListener extends LocationRequestListener {
    private String comment;

    public LocationRequestWithoutListener(String name) {
        super(name);
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public boolean isNeedMainThreadCallback() {
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
    }
}
