package com.amap.location.support.bean.gnss;

import android.location.GnssMeasurement;
import android.os.Build;

/**
 * A copy of Android's GnssMeasurement, which the SDK keeps past the callback.
 */
public class AmapGnssMeasurement {
    public int svid;
    public int constellationType;
    public double timeOffsetNanos;
    public int state;
    public long receivedSvTimeNanos;
    public long receivedSvTimeUncertaintyNanos;
    public double cn0DbHz;
    public double pseudorangeRateMetersPerSecond;
    public double pseudorangeRateUncertaintyMetersPerSecond;
    public int accumulatedDeltaRangeState;
    public double accumulatedDeltaRangeMeters;
    public double accumulatedDeltaRangeUncertaintyMeters;
    public float carrierFrequencyHz;
    public long carrierCycles;
    public double carrierPhase;
    public double carrierPhaseUncertainty;
    public int multipathIndicator;
    public double snrInDb;
    public double automaticGainControlLevelDb;
    public String codeType;
    /** Android's describeContents() of the copied object. */
    public int describeContents;

    @SuppressWarnings("deprecation")
    public AmapGnssMeasurement(GnssMeasurement m) {
        svid = m.getSvid();
        constellationType = m.getConstellationType();
        timeOffsetNanos = m.getTimeOffsetNanos();
        state = m.getState();
        receivedSvTimeNanos = m.getReceivedSvTimeNanos();
        receivedSvTimeUncertaintyNanos = m.getReceivedSvTimeUncertaintyNanos();
        cn0DbHz = m.getCn0DbHz();
        pseudorangeRateMetersPerSecond = m.getPseudorangeRateMetersPerSecond();
        pseudorangeRateUncertaintyMetersPerSecond = m.getPseudorangeRateUncertaintyMetersPerSecond();
        accumulatedDeltaRangeState = m.getAccumulatedDeltaRangeState();
        accumulatedDeltaRangeMeters = m.getAccumulatedDeltaRangeMeters();
        accumulatedDeltaRangeUncertaintyMeters = m.getAccumulatedDeltaRangeUncertaintyMeters();
        // Values the platform did not report keep the markers the readers test for: -1 for the
        // carrier frequency, MAX_VALUE for the others.
        carrierFrequencyHz = m.hasCarrierFrequencyHz() ? m.getCarrierFrequencyHz() : -1;
        carrierCycles = m.hasCarrierCycles() ? m.getCarrierCycles() : Long.MAX_VALUE;
        carrierPhase = m.hasCarrierPhase() ? m.getCarrierPhase() : Double.MAX_VALUE;
        carrierPhaseUncertainty = m.hasCarrierPhaseUncertainty() ? m.getCarrierPhaseUncertainty() : Double.MAX_VALUE;
        multipathIndicator = m.getMultipathIndicator();
        snrInDb = m.hasSnrInDb() ? m.getSnrInDb() : Double.MAX_VALUE;
        automaticGainControlLevelDb = m.hasAutomaticGainControlLevelDb() ? m.getAutomaticGainControlLevelDb()
                : Double.MAX_VALUE;
        codeType = Build.VERSION.SDK_INT >= 29 && m.hasCodeType() ? m.getCodeType() : null;
        describeContents = m.describeContents();
    }
}
