package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * FlatBuffers table Solution: one evaluated GNSS epoch of the interference filter, with its
 * decision, the solver's flags and state, the model features, the fixes, the raw measurements and
 * clock, the sensor frames and the tags of the cloud and product. Field slots in declaration order.
 */
public final class SolutionEncoder {
    private SolutionEncoder() {
    }

    public static void startSolution(FlatBufferBuilder b) {
        b.startTable(23);
    }

    public static void addReportCount(FlatBufferBuilder b, int v) {
        b.addInt(0, v, 0);
    }

    public static void addReportTime(FlatBufferBuilder b, long v) {
        b.addLong(1, v, 0L);
    }

    public static void addResult(FlatBufferBuilder b, int v) {
        b.addInt(2, v, 0);
    }

    public static void addSuppressed(FlatBufferBuilder b, int v) {
        b.addInt(3, v, 0);
    }

    public static void addModelMode(FlatBufferBuilder b, int v) {
        b.addInt(4, v, 0);
    }

    public static void addModelName(FlatBufferBuilder b, int offset) {
        b.addOffset(5, offset, 0);
    }

    public static void addAlgoVersion(FlatBufferBuilder b, int v) {
        b.addInt(6, v, 0);
    }

    public static void addCloudId(FlatBufferBuilder b, int offset) {
        b.addOffset(7, offset, 0);
    }

    public static void addMaxDisturbCount(FlatBufferBuilder b, int v) {
        b.addInt(8, v, 0);
    }

    public static void addMaxNormalCount(FlatBufferBuilder b, int v) {
        b.addInt(9, v, 0);
    }

    public static void addMeasurementTotal(FlatBufferBuilder b, int v) {
        b.addInt(10, v, 0);
    }

    public static void addMeasurementCount(FlatBufferBuilder b, int v) {
        b.addInt(11, v, 0);
    }

    public static void addSolutionType(FlatBufferBuilder b, int v) {
        b.addInt(12, v, 0);
    }

    public static void addSolutionFlags(FlatBufferBuilder b, int offset) {
        b.addOffset(13, offset, 0);
    }

    public static void addSolutionState(FlatBufferBuilder b, int offset) {
        b.addOffset(14, offset, 0);
    }

    public static void addModelFeatures(FlatBufferBuilder b, int offset) {
        b.addOffset(15, offset, 0);
    }

    public static void addLocation(FlatBufferBuilder b, int offset) {
        b.addOffset(16, offset, 0);
    }

    public static void addNetworkLocation(FlatBufferBuilder b, int offset) {
        b.addOffset(17, offset, 0);
    }

    public static void addMeasurements(FlatBufferBuilder b, int offset) {
        b.addOffset(18, offset, 0);
    }

    public static void addClock(FlatBufferBuilder b, int offset) {
        b.addOffset(19, offset, 0);
    }

    public static void addCloudTag(FlatBufferBuilder b, int offset) {
        b.addOffset(20, offset, 0);
    }

    public static void addFrames(FlatBufferBuilder b, int offset) {
        b.addOffset(21, offset, 0);
    }

    public static void addProductVersion(FlatBufferBuilder b, int offset) {
        b.addOffset(22, offset, 0);
    }

    public static int endSolution(FlatBufferBuilder b) {
        return b.endTable();
    }

    public static int createFlagsVector(FlatBufferBuilder b, int[] data) {
        b.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            b.addInt(data[i]);
        }
        return b.endVector();
    }

    public static int createStateVector(FlatBufferBuilder b, double[] data) {
        return createDoubleVector(b, data);
    }

    public static int createFeaturesVector(FlatBufferBuilder b, double[] data) {
        return createDoubleVector(b, data);
    }

    public static int createMeasurementsVector(FlatBufferBuilder b, int[] offsets) {
        return createOffsetVector(b, offsets);
    }

    public static int createFramesVector(FlatBufferBuilder b, int[] offsets) {
        return createOffsetVector(b, offsets);
    }

    static int createDoubleVector(FlatBufferBuilder b, double[] data) {
        b.startVector(8, data.length, 8);
        for (int i = data.length - 1; i >= 0; i--) {
            b.addDouble(data[i]);
        }
        return b.endVector();
    }

    static int createOffsetVector(FlatBufferBuilder b, int[] offsets) {
        b.startVector(4, offsets.length, 4);
        for (int i = offsets.length - 1; i >= 0; i--) {
            b.addOffset(offsets[i]);
        }
        return b.endVector();
    }
}
