// Stand-in for the TBT engine's MockRecordConfig (native library): a plain data holder.
package com.autonavi.jni.eyrie.amap.tbt.mock;

public class MockRecordConfig {
    public String logFileDir;
    public int maxCacheSize;
    public int keepDuration;
    public MockRecordEnv env;
    public boolean enableScreenRecording;
}
