package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * FlatBuffers table FeatureFrame: one motion-sensor sample (its kind, sensor type and values).
 */
public final class FeatureEncoder {
    private FeatureEncoder() {
    }

    public static int createValuesVector(FlatBufferBuilder b, double[] values) {
        return SolutionEncoder.createDoubleVector(b, values);
    }

    public static int createFeatureFrame(FlatBufferBuilder b, int kind, int type, int valuesOffset) {
        b.startTable(3);
        b.addInt(0, kind, 0);
        b.addInt(1, type, 0);
        b.addOffset(2, valuesOffset, 0);
        return b.endTable();
    }
}
