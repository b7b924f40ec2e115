package com.autonavi.jni.eyrie.amap.tbt;

/**
 * Stand-in for the native navigation engine's texture loader type (the engine can't be had).
 */
public interface TextureLoader {
}
