package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * FlatBuffers table Measurement: one satellite's raw GNSS measurement (-9999 where it was not
 * reported).
 */
public final class MeasurementEncoder {
    private MeasurementEncoder() {
    }

    public static int createMeasurement(FlatBufferBuilder b, int accumulatedDeltaRangeState,
                                        double accumulatedDeltaRangeMeters,
                                        double accumulatedDeltaRangeUncertaintyMeters,
                                        double automaticGainControlLevelDb, float carrierFrequencyHz,
                                        long carrierCycles, double carrierPhase, double carrierPhaseUncertainty,
                                        double cn0DbHz, int codeTypeOffset, int constellationType,
                                        int multipathIndicator, double pseudorangeRateMetersPerSecond,
                                        double pseudorangeRateUncertaintyMetersPerSecond, long receivedSvTimeNanos,
                                        long receivedSvTimeUncertaintyNanos, double snrInDb, int state, int svid,
                                        double timeOffsetNanos) {
        b.startTable(20);
        b.addInt(0, accumulatedDeltaRangeState, 0);
        b.addDouble(1, accumulatedDeltaRangeMeters, 0);
        b.addDouble(2, accumulatedDeltaRangeUncertaintyMeters, 0);
        b.addDouble(3, automaticGainControlLevelDb, 0);
        b.addFloat(4, carrierFrequencyHz, 0);
        b.addLong(5, carrierCycles, 0L);
        b.addDouble(6, carrierPhase, 0);
        b.addDouble(7, carrierPhaseUncertainty, 0);
        b.addDouble(8, cn0DbHz, 0);
        b.addOffset(9, codeTypeOffset, 0);
        b.addInt(10, constellationType, 0);
        b.addInt(11, multipathIndicator, 0);
        b.addDouble(12, pseudorangeRateMetersPerSecond, 0);
        b.addDouble(13, pseudorangeRateUncertaintyMetersPerSecond, 0);
        b.addLong(14, receivedSvTimeNanos, 0L);
        b.addLong(15, receivedSvTimeUncertaintyNanos, 0L);
        b.addDouble(16, snrInDb, 0);
        b.addInt(17, state, 0);
        b.addInt(18, svid, 0);
        b.addDouble(19, timeOffsetNanos, 0);
        return b.endTable();
    }
}
