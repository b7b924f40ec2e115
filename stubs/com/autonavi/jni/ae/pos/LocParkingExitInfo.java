package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: one parking exit. */
public class LocParkingExitInfo {
    public double lon;
    public double lat;
    public short acc;
    public String poiId;
}
