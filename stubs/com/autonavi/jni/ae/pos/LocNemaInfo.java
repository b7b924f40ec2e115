package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: one NMEA sentence. */
public class LocNemaInfo {
    public long localTickTime;
    public String pNemaInfo;
    public long tickTime;
}
