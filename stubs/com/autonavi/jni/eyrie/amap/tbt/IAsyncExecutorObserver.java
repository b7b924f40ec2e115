package com.autonavi.jni.eyrie.amap.tbt;

/**
 * Stand-in for the native navigation engine's observer of async work (the engine can't be had).
 */
public interface IAsyncExecutorObserver {
}
