package com.amap.location.support.location;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * A source of fixes that the fused provider starts and stops. Subclasses do the work in
 * init/startLocation/stopLocation/release; start and stop keep track of whether it was asked to run.
 */
public abstract class AbstractLocator {
    protected AbstractLocationCallback mCallback;
    private volatile boolean started;
    private long interval = 1000L;
    private String scene;
    private int iod;
    private int priority;

    public abstract void init();

    public abstract boolean isRunning();

    public abstract void startLocation();

    public abstract void stopLocation();

    public abstract void release();

    public void start() {
        started = true;
        startLocation();
    }

    public void stop() {
        started = false;
        stopLocation();
    }

    public boolean hasStart() {
        return started;
    }

    public void setCallback(AbstractLocationCallback callback) {
        mCallback = callback;
    }

    /** Hands a fix to the callback. */
    public void report(AmapLocation location) {
        AbstractLocationCallback callback = mCallback;
        if (callback != null && location != null) {
            callback.onLocationChanged(location);
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    /** The least time between two fixes that the locator asks its source for. */
    public long getMinTime() {
        return interval;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getIod() {
        return iod;
    }

    public void setIod(int iod) {
        this.iod = iod;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
