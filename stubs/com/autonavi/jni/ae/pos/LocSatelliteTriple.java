package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: a satellite position or velocity. */
public class LocSatelliteTriple {
    public double x;
    public double y;
    public double z;
}
