package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * FlatBuffers table Clock: the GNSS receiver clock of an epoch (-9999 where it was not reported).
 */
public final class ClockEncoder {
    private ClockEncoder() {
    }

    public static int createClock(FlatBufferBuilder b, double biasNanos, double biasUncertaintyNanos,
                                  double driftNanosPerSecond, double driftUncertaintyNanosPerSecond, long fullBiasNanos,
                                  int hardwareClockDiscontinuityCount, int leapSecond, long timeNanos,
                                  double timeUncertaintyNanos, long elapsedRealtimeNanos,
                                  double elapsedRealtimeUncertaintyNanos) {
        b.startTable(11);
        b.addDouble(0, biasNanos, 0);
        b.addDouble(1, biasUncertaintyNanos, 0);
        b.addDouble(2, driftNanosPerSecond, 0);
        b.addDouble(3, driftUncertaintyNanosPerSecond, 0);
        b.addLong(4, fullBiasNanos, 0L);
        b.addInt(5, hardwareClockDiscontinuityCount, 0);
        b.addInt(6, leapSecond, 0);
        b.addLong(7, timeNanos, 0L);
        b.addDouble(8, timeUncertaintyNanos, 0);
        b.addLong(9, elapsedRealtimeNanos, 0L);
        b.addDouble(10, elapsedRealtimeUncertaintyNanos, 0);
        return b.endTable();
    }
}
