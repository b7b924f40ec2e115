package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: an indoor position. */
public class LocDoorIn {
    public int lon;
    public int lat;
    public String poiId;
    public String floor;
    public int zLevel;
    public long ticktime;
    public int coorSys;
    public int adcode;
    public int code;
}
