package com.amap.api.services.network;

import android.os.SystemClock;

/**
 * A named job of the pool: getCreatedAt() is when it was made (elapsed ms), getName() its name,
 * getRunnable() the work.
 */
public abstract class PoolJob implements Runnable {
    private final String name;
    private final long createdAt = SystemClock.elapsedRealtime();

    public PoolJob(String name) {
        this.name = name;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getName() {
        return name != null ? name : String.valueOf(getRunnable());
    }

    public abstract Runnable getRunnable();
}
