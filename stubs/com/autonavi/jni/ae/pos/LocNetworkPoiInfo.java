package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: the POI and parking side data of a network fix. */
public class LocNetworkPoiInfo {
    public short parkingNum;
    public short parkingAcc;
    public LocParkingInfo[] parkingInfoList;
    public String semantic;
    public long ticktime;
    public String indoorFloor;
    public String indoorPoiId;
}
