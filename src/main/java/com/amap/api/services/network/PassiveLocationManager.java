package com.amap.api.services.network;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.type.location.Location;

/** Listeners that take the fixes others asked for, in map coordinates, and the last SDK fix for a newcomer. */
public final class PassiveLocationManager extends LocationListenerSet {
    public volatile AmapLocation lastLocation;

    public Location resolve(Location location) {
        return LocationServiceImpl.toMapLocation(location);
    }
}
