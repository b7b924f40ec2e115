package com.amap.location.fusion.util;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;

/**
 * What the fused provider knows of the moment: the last fused, GNSS and network fixes and whether
 * the device is inside a specific fence.
 */
public class FusionStateHolder {
    private static final FusionStateHolder INSTANCE = new FusionStateHolder();

    private AmapLooper looper;
    private boolean isMain;
    private volatile AmapLocation lastLocation;
    private volatile AmapLocation lastGnss;
    private volatile AmapLocation lastNetwork;
    private volatile boolean inFence;

    public static FusionStateHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void init(AmapLooper looper, boolean isMain) {
        this.looper = looper;
        this.isMain = isMain;
    }

    public synchronized void destroy() {
        stop();
        looper = null;
    }

    /** Locating stopped: the fixes of the last run are forgotten. */
    public synchronized void stop() {
        lastLocation = null;
        lastGnss = null;
        lastNetwork = null;
        inFence = false;
    }

    public void onLocation(AmapLocation location) {
        lastLocation = location;
    }

    public void updateGnss(AmapLocation location) {
        lastGnss = location;
    }

    public void updateNetwork(AmapLocation location) {
        lastNetwork = location;
    }

    public void setInFence(boolean inFence) {
        this.inFence = inFence;
    }

    public boolean isInFence() {
        return inFence;
    }

    public boolean isMain() {
        return isMain;
    }

    public AmapLocation getLastLocation() {
        return lastLocation;
    }

    public AmapLocation getLastGnss() {
        return lastGnss;
    }

    public AmapLocation getLastNetwork() {
        return lastNetwork;
    }
}
