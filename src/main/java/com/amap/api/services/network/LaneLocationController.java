package com.amap.api.services.network;

import android.os.Looper;

import com.amap.location.type.location.Location;

import unnamed.AmsServiceManager;

/**
 * Lane-level location through the AMS lane service (cloud switch "lane_enable"): asked for by
 * name, its fixes block the app's own soft fixes (types 14 and 15) for blockDuration ms.
 */
public final class LaneLocationController {
    private static final LaneLocationController INSTANCE = new LaneLocationController();
    public volatile String laneName;
    public volatile boolean laneEnabled = Switches.getBoolean("lane_enable", false);
    public volatile boolean laneRequested;
    public volatile Looper looper;
    public volatile Location lastAmsLocation;
    public volatile long blockDuration = 3000L;

    public static LaneLocationController getInstance() {
        return INSTANCE;
    }

    /** A setting the lane service follows changed: it is told the new init params. */
    public void updateLane(String setting) {
        AmsServiceManager ams = AmsServiceManager.getInstance();
        try {
            if (laneEnabled && ams.service != null) {
                ams.service.sendData("setting", 0L, 0L, setting);
            }
        } catch (Exception e) {
            LogHelper.report(e);
        }
    }

    public void stopLane() {
        laneRequested = false;
        AmsServiceManager.getInstance().stopLane();
    }

    public void release() {
        stopLane();
        laneName = null;
        lastAmsLocation = null;
    }
}
