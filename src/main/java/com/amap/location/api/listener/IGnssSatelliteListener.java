package com.amap.location.api.listener;

import com.amap.location.type.gnss.Satellite;

import java.util.List;

/** Hears the satellites in view: their count, mean signal and list. */
public interface IGnssSatelliteListener {
    void onSatelliteChanged(int satelliteCount, float averageCn0, List<Satellite> satellites);
}
