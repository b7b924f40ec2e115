// Stand-in for the TBT engine's mock interface MockScreenRecorderCallback (native library).
package com.autonavi.jni.eyrie.amap.tbt.mock;

public interface MockScreenRecorderCallback {
    void onCallback(boolean success, String file);
}
