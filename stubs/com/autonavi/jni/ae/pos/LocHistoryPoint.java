package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: one point of the track. */
public class LocHistoryPoint {
    public LocMapPoint pos;
    public float course;
    public float speed;
    public long tickTime;
    public int flag;
}
