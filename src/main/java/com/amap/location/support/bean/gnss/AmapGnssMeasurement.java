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
        carrierFrequencyHz = m.hasCarrierFrequencyHz() ? m.getCarrierFrequencyHz() : 0;
        carrierCycles = m.hasCarrierCycles() ? m.getCarrierCycles() : 0;
        carrierPhase = m.hasCarrierPhase() ? m.getCarrierPhase() : 0;
        carrierPhaseUncertainty = m.hasCarrierPhaseUncertainty() ? m.getCarrierPhaseUncertainty() : 0;
        multipathIndicator = m.getMultipathIndicator();
        snrInDb = m.hasSnrInDb() ? m.getSnrInDb() : 0;
        automaticGainControlLevelDb = m.hasAutomaticGainControlLevelDb() ? m.getAutomaticGainControlLevelDb() : 0;
        codeType = Build.VERSION.SDK_INT >= 29 && m.hasCodeType() ? m.getCodeType() : null;
        describeContents = m.describeContents();
    }
}
