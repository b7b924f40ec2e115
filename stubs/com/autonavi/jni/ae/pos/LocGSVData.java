package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: a satellite view. */
public class LocGSVData {
    public int nType;
    public int nNum;
    public int[] nRPN;
    public int[] nElevation;
    public int[] nAzimuth;
    public int[] nSNR;
    public long ticktime;
}
