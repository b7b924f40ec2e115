package com.amap.api.services.network;

import android.os.SystemClock;

/** Refreshes the scheduler's clock m3.a and lets the next task ask for another refresh. */
public final class m3$a implements Runnable {
    @Override
    public void run() {
        m3.a = SystemClock.elapsedRealtime();
        m3.b = false;
    }
}
