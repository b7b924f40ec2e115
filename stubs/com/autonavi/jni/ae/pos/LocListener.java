package com.autonavi.jni.ae.pos;

/** Stand-in callback of the native positioning engine: its matched position. */
public interface LocListener {
    void updateNaviInfo(LocInfo locInfo);
}
