package com.amap.api.services.network;

/** A recorded indoor position, joined to the indoor fix of the same time. */
public class IndoorPoiRecord extends ReplayRecord {
    public double latitude;
    public double longitude;
    public int floor;
    public String poiId;

    public IndoorPoiRecord(long sourceTickTime, long localTickTime) {
        super(sourceTickTime, localTickTime, "DIN");
    }
}
