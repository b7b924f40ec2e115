// Stand-in for the TBT engine's mock interface IMockRecordObserver (native library).
package com.autonavi.jni.eyrie.amap.tbt.mock;

public interface IMockRecordObserver {
    void onBeginRecording();
    void onEndRecorded(MockRecordResult result);
    void onRecording(int type, int length);
}
