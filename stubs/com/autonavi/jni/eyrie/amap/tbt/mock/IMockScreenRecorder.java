// Stand-in for the TBT engine's mock interface IMockScreenRecorder (native library).
package com.autonavi.jni.eyrie.amap.tbt.mock;

public interface IMockScreenRecorder {
    void startRecording();
    void stopRecording(MockScreenRecorderCallback callback);
}
