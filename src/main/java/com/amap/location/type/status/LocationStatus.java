package com.amap.location.type.status;

/** A status event of the positioning engine: its type, guide value, navigation id, SDK info and tunnel code. */
public class LocationStatus {
    public final int type;
    public final int guide;
    public final String naviId;
    public final String sdkInfo;
    public final int tunnelCode;

    public LocationStatus(int type, int guide, String naviId, String sdkInfo, int tunnelCode) {
        this.type = type;
        this.guide = guide;
        this.naviId = naviId;
        this.sdkInfo = sdkInfo;
        this.tunnelCode = tunnelCode;
    }
}
