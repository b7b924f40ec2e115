package com.amap.location.gnss.algo;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.util.GeoUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The 17 signal and geometry features of an epoch for the interference model. position holds the
 * last fix's {lat, lon}; it is updated here, so the move since the last epoch is one feature.
 */
public final class FeatureExtractor {
    /** A measurement whose code is locked with the time of week known (GnssMeasurement states). */
    private static final int TRACKED = 1 | 8;

    private FeatureExtractor() {
    }

    /**
     * {measurements, tracked share, mean / min / max / spread of C/N0, constellations, multipath
     * share, mean pseudorange-rate uncertainty, mean received-time uncertainty (ns), clock drift
     * uncertainty, fix accuracy, speed, bearing, distance moved (m), report count, C/N0 above 35
     * share}.
     */
    public static double[] extract(List<AmapGnssMeasurement> measurements, AmapGnssClock clock, int reportCount,
                                   AmapLocation location, double[] position) {
        double[] f = new double[17];
        int total = 0;
        int tracked = 0;
        int multipath = 0;
        int strong = 0;
        double sum = 0;
        double min = Double.MAX_VALUE;
        double max = 0;
        double prrUncertainty = 0;
        double timeUncertainty = 0;
        Set<Integer> constellations = new HashSet<>();
        for (AmapGnssMeasurement m : measurements) {
            if (m == null) {
                continue;
            }
            total++;
            if ((m.state & TRACKED) == TRACKED) {
                tracked++;
            }
            if (m.multipathIndicator == 1) {
                multipath++;
            }
            if (m.cn0DbHz > 35) {
                strong++;
            }
            sum += m.cn0DbHz;
            min = Math.min(min, m.cn0DbHz);
            max = Math.max(max, m.cn0DbHz);
            prrUncertainty += m.pseudorangeRateUncertaintyMetersPerSecond;
            timeUncertainty += m.receivedSvTimeUncertaintyNanos;
            constellations.add(m.constellationType);
        }
        f[0] = total;
        if (total > 0) {
            f[1] = tracked * 1.0 / total;
            f[2] = sum / total;
            f[3] = min;
            f[4] = max;
            f[5] = max - min;
            f[6] = constellations.size();
            f[7] = multipath * 1.0 / total;
            f[8] = prrUncertainty / total;
            f[9] = timeUncertainty / total;
            f[16] = strong * 1.0 / total;
        }
        f[10] = clock == null || clock.driftUncertaintyNanosPerSecond == -1 ? 0 : clock.driftUncertaintyNanosPerSecond;
        if (location != null) {
            f[11] = location.getAccuracy();
            f[12] = location.getSpeed();
            f[13] = location.getBearing();
            if (position[0] != 0 || position[1] != 0) {
                f[14] = GeoUtils.distance(position[0], position[1], location.getLatitude(), location.getLongitude());
            }
            position[0] = location.getLatitude();
            position[1] = location.getLongitude();
        }
        f[15] = reportCount;
        return f;
    }
}
