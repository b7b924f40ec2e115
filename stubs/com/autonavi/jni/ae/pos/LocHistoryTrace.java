package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: the engine's recent track. */
public class LocHistoryTrace {
    public LocHistoryPoint[] historyPosBuffer;
}
