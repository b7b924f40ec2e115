package com.huawei.hicarsdk.connect;

import android.content.Context;

/**
 * Stand-in for Huawei's HiCar SDK connection monitor (the car link, which can't be had): it is
 * started and stopped, and no car is ever linked.
 */
public class ConnectionMonitor {
    public volatile boolean started;

    public ConnectionMonitor(Context context) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isConnected() {
        return false;
    }
}
