package com.amap.api.services.network;

/** Tracks the fixes of a zenith session: its metadata is the time of the last update. */
public final class ZenithTracker {
    public volatile boolean active;
    public volatile long metadataTime;

    public void updateMetadata() {
        metadataTime = System.currentTimeMillis();
    }

    public void close() {
        active = false;
    }
}
