package com.amap.api.services.network;

/** A recorded location-guard status. */
public class StatusRecord extends ReplayRecord {
    public int type;
    public int errorCode;
    public int satelliteCode;
    public int authorizationCode;
    public int statusCode;

    public StatusRecord(long sourceTickTime, long localTickTime) {
        super(sourceTickTime, localTickTime, "SH");
    }
}
