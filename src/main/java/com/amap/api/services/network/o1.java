package com.amap.api.services.network;

import android.os.SystemClock;

/**
 * A named job of the pool: a() is when it was made (elapsed ms), b() its name, c() the work.
 */
public abstract class o1 implements Runnable {
    private final String name;
    private final long createdAt = SystemClock.elapsedRealtime();

    public o1(String name) {
        this.name = name;
    }

    public long a() {
        return createdAt;
    }

    public String b() {
        return name != null ? name : String.valueOf(c());
    }

    public abstract Runnable c();
}
