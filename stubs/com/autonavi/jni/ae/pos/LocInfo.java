package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: the engine's matched position, handed to LocListener (degrees, km/h). */
public class LocInfo {
    public double lon;
    public double lat;
    public double alt;
    public double speed;
    public double course;
    public double accuracy;
    public long ticktime;
    public long utcTime;
    public int sourType;
    public int onGuideRoad;
    public int yawType;
    public int roadClass;
    public long linkId;
    public int coorSys;
}
