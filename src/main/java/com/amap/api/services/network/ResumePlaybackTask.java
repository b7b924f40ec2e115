package com.amap.api.services.network;

import com.autonavi.jni.eyrie.amap.tbt.mock.MockFace;

/** A playback command that resumes the playback. */
public class ResumePlaybackTask implements Runnable {
    private final int token;

    public ResumePlaybackTask(int token) {
        this.token = token;
    }

    @Override
    public void run() {
        MockFace.resumeMockPlayback();
        MockFace.setMockPlaybackComplete(token, true);
    }
}
