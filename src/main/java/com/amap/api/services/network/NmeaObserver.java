package com.amap.api.services.network;

import android.os.SystemClock;

import com.amap.bundle.location.engine.PosEngineWrapper;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.autonavi.jni.ae.pos.LocManager;
import com.autonavi.jni.ae.pos.LocNemaInfo;

/** NMEA sentences during navigation (scene 5), handed to the engine. */
public final class NmeaObserver implements AmapNmeaListener {
    @Override
    public void onNmeaReceived(long timestamp, String nmea) {
        if (PosEngineWrapper.engineEnabled && !LocationServiceImpl.getInstance().isReplayMode()) {
            LocNemaInfo info = new LocNemaInfo();
            info.pNemaInfo = nmea;
            info.tickTime = timestamp;
            info.localTickTime = SystemClock.elapsedRealtime();
            LocManager.setLocNemaInfo(info);
        }
    }
}
