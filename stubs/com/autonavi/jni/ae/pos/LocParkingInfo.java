package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: one parking lot. */
public class LocParkingInfo {
    public double lon;
    public double lat;
    public int type;
    public short acc;
    public short exitNum;
    public String poiId;
    public LocParkingExitInfo[] exitInfoList;
}
