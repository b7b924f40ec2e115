// Stand-in for the TBT engine's MockPlaybackContent (native library): a plain data holder.
package com.autonavi.jni.eyrie.amap.tbt.mock;

public class MockPlaybackContent {
    public int token;
    public int mainType;
    public int subType;
    public long timestamp;
    public String content;
}
