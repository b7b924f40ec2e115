package com.amap.api.services.network;

import android.os.Handler;

/** The session of a zenith region: runs from entering the region until leaving it. */
public final class ZenithSession {
    public volatile boolean enabled;
    public volatile boolean isSessionRunning;
    public volatile Handler handler;
    public volatile long startTime;

    public void start() {
        if (handler == null) {
            handler = LocalStorageGetAction.mainHandler();
        }
        isSessionRunning = true;
    }

    public void stop() {
        isSessionRunning = false;
    }
}
