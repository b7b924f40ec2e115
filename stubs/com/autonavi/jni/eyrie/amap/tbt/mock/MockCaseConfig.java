// Stand-in for the TBT engine's MockCaseConfig (native library): a plain data holder.
package com.autonavi.jni.eyrie.amap.tbt.mock;

public class MockCaseConfig {
    public String cachePath;
    public String domain;
    public MockRecordEnv env;
    public int logScreenshotMode;
}
