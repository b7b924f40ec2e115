package com.amap.api.services.network;

import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;

/**
 * Notes when the soft RTK locator's sensor callback thread is ready; the locator registers its
 * sensor listener on that thread when native locating starts.
 */
public class SensorLooperCallback implements OnLooperPrepared {
    private final GnssSoftLocator locator;

    public SensorLooperCallback(GnssSoftLocator locator) {
        this.locator = locator;
    }

    @Override
    public void onAmapLooperPrepared(AmapLooper looper) {
        ALLog.i("GnssSoftLocator", "sensor thread ready:" + locator.sensorEnabled);
    }
}
