package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * FlatBuffers table Location: a network fix beside the GNSS epoch, with its cache and result types.
 */
public final class LocationEncoder {
    private LocationEncoder() {
    }

    public static int createLocation(FlatBufferBuilder b, long time, double longitude, double latitude, float accuracy,
                                     float speed, int extraOffset, int typesOffset) {
        b.startTable(7);
        b.addLong(0, time, 0L);
        b.addDouble(1, longitude, 0);
        b.addDouble(2, latitude, 0);
        b.addFloat(3, accuracy, 0);
        b.addFloat(4, speed, 0);
        b.addOffset(5, extraOffset, 0);
        b.addOffset(6, typesOffset, 0);
        return b.endTable();
    }
}
