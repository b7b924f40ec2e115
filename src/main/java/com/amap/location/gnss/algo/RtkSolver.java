package com.amap.location.gnss.algo;

/**
 * Judges an RTK solution's state for interference: the first four values of the solver's fix
 * state are its position residual (m), velocity residual (m/s), dilution of precision and the
 * ambiguity ratio. Large residuals or a poor geometry with a weak ratio mean a disturbed fix.
 */
public final class RtkSolver {
    static final double MAX_POSITION_RESIDUAL = 30;
    static final double MAX_VELOCITY_RESIDUAL = 5;
    static final double MAX_DOP = 6;
    static final double MIN_RATIO = 1.5;

    private RtkSolver() {
    }

    /** 1 disturbed, 0 clear, -1 without a state. */
    public static int classify(double[] fixState) {
        if (fixState == null || fixState.length < 4) {
            return -1;
        }
        if (fixState[0] > MAX_POSITION_RESIDUAL || fixState[1] > MAX_VELOCITY_RESIDUAL) {
            return 1;
        }
        return fixState[2] > MAX_DOP && fixState[3] < MIN_RATIO ? 1 : 0;
    }
}
