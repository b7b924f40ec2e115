// Stand-in for the TBT engine's MockRecordEnv (native library): a plain data holder.
package com.autonavi.jni.eyrie.amap.tbt.mock;

public class MockRecordEnv {
    public int screenWidth;
    public int screenHeight;
    public float density;
    public String osName;
    public String osVersion;
    public String vendor;
    public String model;
    public String adiu;
    public String diu;
    public String div;
}
