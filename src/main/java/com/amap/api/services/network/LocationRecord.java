package com.amap.api.services.network;

import com.amap.location.support.bean.location.AmapLocation;

/** A recorded fix. */
public class LocationRecord extends ReplayRecord {
    public AmapLocation location;

    public LocationRecord(long sourceTickTime, long localTickTime) {
        super(sourceTickTime, localTickTime, "GPS");
    }
}
