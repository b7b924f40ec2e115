package com.amap.api.services.network;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;

import java.util.List;

/**
 * Keeps the raw GNSS measurements on while RGM is on ("open_rgm"): the SDK merges them into the
 * features it reports back as "merge_soft_rgm"; here only their count per epoch is kept.
 */
public final class GnssMeasurementObserver extends AmapGnssMeasurementListener {
    public volatile int lastCount;

    @Override
    public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> measurements, AmapGnssClock clock) {
        lastCount = measurements == null ? 0 : measurements.size();
    }
}
