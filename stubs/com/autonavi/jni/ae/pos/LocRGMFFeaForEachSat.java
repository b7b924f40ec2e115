package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: the raw-measurement features of one satellite. */
public class LocRGMFFeaForEachSat {
    public double pseudoRange;
    public double pseudoRangeRate;
    public double measurementVariance;
    public int satelliteSystem;
    public LocSatelliteTriple satellitePosition;
    public LocSatelliteTriple satelliteVelocity;
}
