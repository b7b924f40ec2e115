package com.amap.api.services.network;

import com.autonavi.jni.eyrie.amap.tbt.mock.MockFace;

import unnamed.MockSessionController;

/** A playback command that sets the playback speed. */
public class PlaybackSpeedTask implements Runnable {
    private final MockSessionController controller;
    private final int speed;
    private final int token;

    public PlaybackSpeedTask(MockSessionController controller, int speed, int token) {
        this.controller = controller;
        this.speed = speed;
        this.token = token;
    }

    @Override
    public void run() {
        controller.playbackSpeed = speed;
        MockFace.setMockPlaybackRatio(speed);
        MockFace.setMockPlaybackComplete(token, true);
    }
}
