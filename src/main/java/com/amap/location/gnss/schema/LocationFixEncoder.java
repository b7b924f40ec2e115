package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * FlatBuffers table LocationFix: the chip's GNSS fix of the epoch, with the session's start and
 * elapsed time.
 */
public final class LocationFixEncoder {
    private LocationFixEncoder() {
    }

    public static int createLocationFix(FlatBufferBuilder b, long startTime, long elapsedTime, long utcTime,
                                        int providerOffset, double longitude, double latitude, double altitude,
                                        float accuracy, float speed, float bearing, long tickTime, int subType) {
        b.startTable(12);
        b.addLong(0, startTime, 0L);
        b.addLong(1, elapsedTime, 0L);
        b.addLong(2, utcTime, 0L);
        b.addOffset(3, providerOffset, 0);
        b.addDouble(4, longitude, 0);
        b.addDouble(5, latitude, 0);
        b.addDouble(6, altitude, 0);
        b.addFloat(7, accuracy, 0);
        b.addFloat(8, speed, 0);
        b.addFloat(9, bearing, 0);
        b.addLong(10, tickTime, 0L);
        b.addInt(11, subType, 0);
        return b.endTable();
    }
}
