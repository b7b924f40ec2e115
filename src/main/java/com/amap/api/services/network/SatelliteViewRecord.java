package com.amap.api.services.network;

/** A recorded satellite view; the lists are encoded arrays. */
public class SatelliteViewRecord extends ReplayRecord {
    public int satelliteNum;
    public int sysType;
    public String prn;
    public String elevation;
    public String azimuth;
    public String snr;

    public SatelliteViewRecord(long sourceTickTime, long localTickTime) {
        super(sourceTickTime, localTickTime, "GSV");
    }
}
