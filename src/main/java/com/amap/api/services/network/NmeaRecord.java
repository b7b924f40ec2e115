package com.amap.api.services.network;

/** A recorded NMEA sentence. */
public class NmeaRecord extends ReplayRecord {
    public String nmea;

    public NmeaRecord(long sourceTickTime, long localTickTime) {
        super(sourceTickTime, localTickTime, "NMA");
    }
}
