package com.amap.api.services.network;

import android.os.SystemClock;

import com.amap.location.support.log.ALLog;

/** Marks the start of a zenith session that has just begun running. */
public final class SessionStartTask implements Runnable {
    private final ZenithSession session;

    public SessionStartTask(ZenithSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (session.isSessionRunning) {
            session.startTime = SystemClock.elapsedRealtime();
            ALLog.i("zenith_client", "session start");
        }
    }
}
