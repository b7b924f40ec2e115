// Stand-in for the TBT engine's MockPlaybackResult (native library): a plain data holder.
package com.autonavi.jni.eyrie.amap.tbt.mock;

public class MockPlaybackResult {
    public String screenVideoFile;
}
