package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: the overhead-road recognition result. */
public class LocOverheadResultInfo {
    public long tickTime;
    public int overheadState;
    public int confidence;
}
