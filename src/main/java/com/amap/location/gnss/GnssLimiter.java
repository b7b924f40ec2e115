package com.amap.location.gnss;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;

/**
 * Limits GNSS fixes that bring nothing new: a fix no later than the last passed one is limited
 * (1); others pass (0).
 */
public class GnssLimiter {
    private static final GnssLimiter INSTANCE = new GnssLimiter();

    private long lastTime;
    private boolean softRtk;

    public static GnssLimiter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(AmapLooper looper, boolean softRtk) {
        this.softRtk = softRtk;
        lastTime = 0;
    }

    public synchronized int limit(AmapLocation location) {
        long time = location.getLocationUtcTime();
        if (time > 0 && time <= lastTime) {
            return 1;
        }
        if (time > 0) {
            lastTime = time;
        }
        return 0;
    }
}
