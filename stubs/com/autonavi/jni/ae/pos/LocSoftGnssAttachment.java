package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: the soft-GNSS side data of a fix. */
public class LocSoftGnssAttachment {
    public short totalSatNum;
    public short validSatNumSpeed;
    public double gpsSpeedAcc;
    public long ticktime;
    public short softGnssType;
}
