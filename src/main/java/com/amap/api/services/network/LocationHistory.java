package com.amap.api.services.network;

import com.amap.location.type.location.Location;

import java.util.ArrayList;
import java.util.List;

/** The last consecutive moving GPS matches. */
public final class LocationHistory {
    public final List<Location> locations = new ArrayList<>();
    public long lastTime;
}
