package com.amap.location.support.gnssblockstate;

/**
 * Whether GNSS fixes are being blocked: 1 blocked (with the filter that blocked them as the sub
 * state), 2 passing, 3 floating; 0 before any fix. softRtk tells whether soft RTK was on.
 */
public final class GnssBlockState {
    private static volatile int state;
    private static volatile int subState;
    private static volatile boolean softRtk;

    private GnssBlockState() {
    }

    public static void setGnssBlockState(int blockState, int subBlockState, boolean isSoftRtk) {
        state = blockState;
        subState = subBlockState;
        softRtk = isSoftRtk;
    }

    public static void setGnssBlockState(int blockState, boolean isSoftRtk) {
        setGnssBlockState(blockState, 0, isSoftRtk);
    }

    public static int getGnssBlockState() {
        return state;
    }

    public static int getSubBlockState() {
        return subState;
    }
}
