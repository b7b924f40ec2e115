package com.amap.api.services.network;

import com.autonavi.jni.eyrie.amap.tbt.mock.MockFace;

/** A playback command that pauses the playback. */
public class PausePlaybackTask implements Runnable {
    private final int token;

    public PausePlaybackTask(int token) {
        this.token = token;
    }

    @Override
    public void run() {
        MockFace.pauseMockPlayback();
        MockFace.setMockPlaybackComplete(token, true);
    }
}
