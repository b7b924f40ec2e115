package com.amap.api.services.network;

/** Recorded parking and semantic info, joined to the network fix of the same time. */
public class ParkingRecord extends ReplayRecord {
    public byte[] parkInfo;
    public String semantic;

    public ParkingRecord(long sourceTickTime, long localTickTime) {
        super(sourceTickTime, localTickTime, "NPO");
    }
}
