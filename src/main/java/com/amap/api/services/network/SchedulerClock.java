package com.amap.api.services.network;

import android.os.SystemClock;

/**
 * The scheduler's clock: time is the time tasks are stamped with, refreshed at most once a second
 * by refresher while refreshPending says a refresh is pending.
 */
public final class SchedulerClock {
    public static volatile long time = SystemClock.elapsedRealtime();
    public static volatile boolean refreshPending;
    public static final SchedulerClockRefresher refresher = new SchedulerClockRefresher();

    private SchedulerClock() {
    }
}
