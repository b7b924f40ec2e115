package com.amap.api.services.network;

/**
 * A data block that the native GNSS engine hands out.
 */
public class GnssDataRecord {
    public final int type;
    public final double value1;
    public final double value2;
    public final byte[] data;

    public GnssDataRecord(int type, double value1, double value2, byte[] data) {
        this.type = type;
        this.value1 = value1;
        this.value2 = value2;
        this.data = data;
    }
}
