package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: the satellite status of one epoch. */
public class LocSatellites {
    public long tickTime;
    public int num;
    public int[] svid;
    public boolean[] usedInFix;
    public float[] snr;
    public float[] elevation;
    public float[] azimuth;
    public int[] systemType;
    public boolean[] hasEphemeris;
    public boolean[] hasAlmanac;
    public boolean[] hasCarrierFrequencyHz;
    public float[] carrierFrequencyHz;

    public LocSatellites(long tickTime, int num) {
        this.tickTime = tickTime;
        this.num = num;
    }
}
