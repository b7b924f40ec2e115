package com.amap.api.services.network;

/** Recorded soft-GNSS speed info, joined to the agnss fix of the same time. */
public class GnssSpeedRecord extends ReplayRecord {
    public short satelliteNum;
    public short validSatNumSpeed;
    public double gpsSpeedAcc;
    public short softGnssType;

    public GnssSpeedRecord(long sourceTickTime, long localTickTime) {
        super(sourceTickTime, localTickTime, "SGA");
    }
}
