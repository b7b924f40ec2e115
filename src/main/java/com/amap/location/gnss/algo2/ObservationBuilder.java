package com.amap.location.gnss.algo2;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import com.amap.location.support.security.gnssrtk.SatObservation;

import java.util.List;

/**
 * Turns an epoch of Android raw measurements into the solver's observation: pseudorange from the
 * receive and transmit times, range rate, carrier phase and C/N0, per satellite by RINEX id.
 */
public final class ObservationBuilder {
    private static final double LIGHT_SPEED = 299792458.0;
    private static final double WEEK_NANOS = 604800e9;
    private static final double DAY_NANOS = 86400e9;
    private static final double BEIDOU_OFFSET_NANOS = 14e9;
    private static final double GLONASS_OFFSET_NANOS = 10800e9 - 18e9;

    /** Receiver clock drift in metres a second, as the last solution gave it. */
    public static double clockDrift;

    private ObservationBuilder() {
    }

    public static void reset() {
        clockDrift = 0;
    }

    /** null when the clock has no full bias or no satellite gives a usable pseudorange. */
    public static GnssObservation build(List<AmapGnssMeasurement> measurements, AmapGnssClock clock, long timestamp,
                                        boolean withDrift) {
        if (measurements == null || clock == null || !clock.hasFullBiasNanos()) {
            return null;
        }
        double bias = clock.hasBiasNanos() ? clock.biasNanos : 0;
        GnssObservation observation = new GnssObservation();
        for (AmapGnssMeasurement m : measurements) {
            String prefix = prefix(m.constellationType);
            if (prefix == null) {
                continue;
            }
            double rxNanos = clock.timeNanos + m.timeOffsetNanos - (clock.fullBiasNanos + bias);
            double rxOfPeriod;
            if (m.constellationType == 3) {
                rxOfPeriod = (rxNanos + GLONASS_OFFSET_NANOS) % DAY_NANOS;
            } else if (m.constellationType == 5) {
                rxOfPeriod = (rxNanos - BEIDOU_OFFSET_NANOS) % WEEK_NANOS;
            } else {
                rxOfPeriod = rxNanos % WEEK_NANOS;
            }
            double range = (rxOfPeriod - m.receivedSvTimeNanos) / 1e9 * LIGHT_SPEED;
            if (!(range > 1e7 && range < 5e7)) {
                continue;
            }
            SatObservation sat = new SatObservation(prefix + (m.svid < 10 ? "0" : "") + m.svid);
            sat.pseudorange = range;
            sat.doppler = m.pseudorangeRateMetersPerSecond + (withDrift ? clockDrift : 0);
            sat.carrierPhase = m.accumulatedDeltaRangeMeters;
            sat.cn0 = m.cn0DbHz;
            observation.satObservations.add(sat);
        }
        if (observation.satObservations.isEmpty()) {
            return null;
        }
        observation.satNums = observation.satObservations.size();
        observation.tickTime = clock.elapsedRealtimeNanos / 1000000L;
        observation.gpsTime = timestamp;
        return observation;
    }

    private static String prefix(int constellationType) {
        switch (constellationType) {
            case 1:
                return "G";
            case 3:
                return "R";
            case 4:
                return "J";
            case 5:
                return "C";
            case 6:
                return "E";
            default:
                return null;
        }
    }
}
