package com.amap.location.gnss.algo;

import com.amap.location.support.bean.gnss.AmapGnssMeasurement;

import java.util.List;

/**
 * Interference features from the receiver's automatic gain control: a jammer raises the noise
 * floor, so the AGC level falls while the carrier-to-noise ratios drop. Levels the platform did
 * not report (Double.MAX_VALUE) are left out.
 */
public final class AgcFeatures {
    /** Mean AGC level (dB) below which, with weak signals, an epoch counts as jammed. */
    public static final double JAMMED_AGC_DB = -5;
    /** Mean C/N0 (dB-Hz) below which the signals count as weak. */
    public static final double WEAK_CN0_DBHZ = 25;

    private AgcFeatures() {
    }

    /**
     * {mean AGC, min AGC, max AGC, AGC spread, mean C/N0, share of measurements with AGC, mean AGC
     * change against the history's mean}; all 0 without AGC.
     */
    public static double[] extract(List<AmapGnssMeasurement> measurements, List<Double> agcHistory) {
        double[] features = new double[7];
        double sum = 0;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double cn0 = 0;
        int withAgc = 0;
        int total = 0;
        for (AmapGnssMeasurement m : measurements) {
            if (m == null) {
                continue;
            }
            total++;
            cn0 += m.cn0DbHz;
            if (m.automaticGainControlLevelDb != Double.MAX_VALUE) {
                withAgc++;
                sum += m.automaticGainControlLevelDb;
                min = Math.min(min, m.automaticGainControlLevelDb);
                max = Math.max(max, m.automaticGainControlLevelDb);
            }
        }
        if (withAgc == 0) {
            return features;
        }
        double mean = sum / withAgc;
        double historyMean = mean;
        if (agcHistory != null && !agcHistory.isEmpty()) {
            historyMean = 0;
            for (Double level : agcHistory) {
                historyMean += level;
            }
            historyMean /= agcHistory.size();
        }
        features[0] = mean;
        features[1] = min;
        features[2] = max;
        features[3] = max - min;
        features[4] = cn0 / total;
        features[5] = withAgc * 1.0 / total;
        features[6] = mean - historyMean;
        return features;
    }

    /** 1 jammed, 0 clear, -1 when the epoch has no AGC level to judge by. */
    public static int classify(List<AmapGnssMeasurement> measurements) {
        double[] features = extract(measurements, null);
        if (features[5] == 0) {
            return -1;
        }
        return features[0] < JAMMED_AGC_DB && features[4] < WEAK_CN0_DBHZ ? 1 : 0;
    }
}
