package com.amap.location.support.signal.gnss;

import com.amap.location.support.bean.gnss.AmapSatellite;

import java.util.List;

public abstract class AmapSatelliteStatusListener {
    public void onStarted() {
    }

    public void onStopped() {
    }

    public void onFirstFix(int timeToFirstFix) {
    }

    public void onSatelliteChanged(int svCount, float cn0DbHz, List<AmapSatellite> satellites) {
    }
}
