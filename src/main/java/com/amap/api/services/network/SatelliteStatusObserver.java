package com.amap.api.services.network;

import com.amap.location.api.listener.IGnssSatelliteListener;
import com.amap.location.type.gnss.Satellite;

import java.util.List;

/** The location service's own watch of the satellites in view while it locates. */
public final class SatelliteStatusObserver implements IGnssSatelliteListener {
    public volatile int satelliteCount;
    public volatile float averageCn0;

    @Override
    public void onSatelliteChanged(int satelliteCount, float averageCn0, List<Satellite> satellites) {
        this.satelliteCount = satelliteCount;
        this.averageCn0 = averageCn0;
    }
}
