package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: the raw-measurement features of one epoch. */
public class LocGnssMeasurementFeature {
    public long ticktime;
    public int measureSatNum;
    public int pseudoRangeValidNum;
    public int pseudoRangeRateValidNum;
    public LocRGMFFeaForEachSat[] rgmFeaForeachSatVec;
}
