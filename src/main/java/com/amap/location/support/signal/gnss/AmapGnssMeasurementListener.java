package com.amap.location.support.signal.gnss;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;

import java.util.List;

public abstract class AmapGnssMeasurementListener {
    public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> measurements, AmapGnssClock clock) {
    }

    /** The measurement status Android reports for the callback. */
    public void onStatusChanged(int status) {
    }
}
