package com.amap.api.services.network;

import unnamed.ReplayManager;

/** Hands one replayed fix to the engine on the replay thread. */
public final class ReplayLocationTask implements Runnable {
    private final LocationRecord record;

    public ReplayLocationTask(ReplayManager manager, ReplayRecord record) {
        this.record = (LocationRecord) record;
    }

    @Override
    public void run() {
        ReplayManager.pushLocation(record.location);
    }
}
