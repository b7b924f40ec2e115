package com.amap.api.services.network;

/**
 * A recorded sensor sample of one table (CPS, APR, GYR, GSI, A3D, MGC, ORT, LIT, OHR): values in
 * the table's slot layout, every slot -999 (an Integer) until set.
 */
public class SensorRecord extends ReplayRecord {
    public final Object[] values = new Object[9];

    public SensorRecord(long sourceTickTime, long localTickTime, String type) {
        super(sourceTickTime, localTickTime, type);
        java.util.Arrays.fill(values, Integer.valueOf(-999));
    }
}
