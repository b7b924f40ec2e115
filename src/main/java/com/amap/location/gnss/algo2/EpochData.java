package com.amap.location.gnss.algo2;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;

import java.util.List;

/**
 * One epoch of raw GNSS measurements with its clock: tickTime (elapsed ms), timestamp and unixTime
 * (wall ms).
 */
public class EpochData {
    public List<AmapGnssMeasurement> measurements;
    public AmapGnssClock clock;
    public long tickTime;
    public long timestamp;
    public long unixTime;

    public EpochData(List<AmapGnssMeasurement> measurements, AmapGnssClock clock, long tickTime, long unixTime) {
        this.measurements = measurements;
        this.clock = clock;
        this.tickTime = tickTime;
        this.timestamp = unixTime;
        this.unixTime = unixTime;
    }
}
