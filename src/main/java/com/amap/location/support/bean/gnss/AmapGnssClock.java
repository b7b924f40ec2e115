package com.amap.location.support.bean.gnss;

import android.location.GnssClock;

/**
 * A copy of Android's GnssClock, which the SDK keeps past the callback.
 */
public class AmapGnssClock {
    public double biasNanos;
    public double biasUncertaintyNanos;
    public double driftNanosPerSecond;
    public double driftUncertaintyNanosPerSecond;
    public long fullBiasNanos;
    public int leapSecond;
    public long timeNanos;
    public double timeUncertaintyNanos;
    public long elapsedRealtimeNanos;
    public double elapsedRealtimeUncertaintyNanos;
    public int hardwareClockDiscontinuityCount;
    /** Android's describeContents() of the copied object. */
    public int describeContents;
    private final boolean hasBias, hasFullBias, hasElapsed, hasElapsedUncertainty;

    public AmapGnssClock(GnssClock c) {
        hasBias = c.hasBiasNanos();
        hasFullBias = c.hasFullBiasNanos();
        hasElapsed = c.hasElapsedRealtimeNanos();
        hasElapsedUncertainty = c.hasElapsedRealtimeUncertaintyNanos();
        biasNanos = hasBias ? c.getBiasNanos() : 0;
        biasUncertaintyNanos = c.hasBiasUncertaintyNanos() ? c.getBiasUncertaintyNanos() : 0;
        driftNanosPerSecond = c.hasDriftNanosPerSecond() ? c.getDriftNanosPerSecond() : 0;
        driftUncertaintyNanosPerSecond = c.hasDriftUncertaintyNanosPerSecond() ? c.getDriftUncertaintyNanosPerSecond() : 0;
        fullBiasNanos = hasFullBias ? c.getFullBiasNanos() : 0;
        leapSecond = c.hasLeapSecond() ? c.getLeapSecond() : 0;
        timeNanos = c.getTimeNanos();
        timeUncertaintyNanos = c.hasTimeUncertaintyNanos() ? c.getTimeUncertaintyNanos() : 0;
        elapsedRealtimeNanos = hasElapsed ? c.getElapsedRealtimeNanos() : 0;
        elapsedRealtimeUncertaintyNanos = hasElapsedUncertainty ? c.getElapsedRealtimeUncertaintyNanos() : 0;
        hardwareClockDiscontinuityCount = c.getHardwareClockDiscontinuityCount();
        describeContents = c.describeContents();
    }

    public boolean hasBiasNanos() {
        return hasBias;
    }

    public boolean hasFullBiasNanos() {
        return hasFullBias;
    }

    public boolean hasElapsedRealtimeNanos() {
        return hasElapsed;
    }

    public boolean hasElapsedRealtimeUncertaintyNanos() {
        return hasElapsedUncertainty;
    }
}
