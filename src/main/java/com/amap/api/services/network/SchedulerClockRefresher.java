package com.amap.api.services.network;

import android.os.SystemClock;

/** Refreshes the scheduler's clock (SchedulerClock.time) and lets the next task ask for a refresh. */
public final class SchedulerClockRefresher implements Runnable {
    @Override
    public void run() {
        SchedulerClock.time = SystemClock.elapsedRealtime();
        SchedulerClock.refreshPending = false;
    }
}
