package com.autonavi.jni.ae.gmap.glinterface;

/** Stand-in for the native map engine's init parameters (type only). */
public class MapEngineInitParam {
}
