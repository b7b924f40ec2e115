// Stand-in for the TBT engine's SimulatorLocGnss (native library): a plain data holder.
package com.autonavi.jni.eyrie.amap.tbt.simulator;

public class SimulatorLocGnss {
    public long date;
    public int sourceType;
    public int index;
    public int count;
    public double speed;
    public double course;
    public double longitude;
    public double latitude;
}
