package com.amap.api.services.network;

import android.os.SystemClock;

/**
 * The scheduler's clock: a is the time tasks are stamped with, refreshed at most once a second
 * by c while b says a refresh is pending.
 */
public final class m3 {
    public static volatile long a = SystemClock.elapsedRealtime();
    public static volatile boolean b;
    public static final m3$a c = new m3$a();

    private m3() {
    }
}
