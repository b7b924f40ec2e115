package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: a point in 1/3,600,000 degree. */
public class LocMapPoint {
    public int lon;
    public int lat;
}
