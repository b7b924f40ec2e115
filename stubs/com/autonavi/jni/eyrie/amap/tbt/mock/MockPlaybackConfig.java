// Stand-in for the TBT engine's MockPlaybackConfig (native library): a plain data holder.
package com.autonavi.jni.eyrie.amap.tbt.mock;

public class MockPlaybackConfig {
    public boolean enableScreenRecording;
}
