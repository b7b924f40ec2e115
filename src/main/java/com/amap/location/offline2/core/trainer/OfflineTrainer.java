package com.amap.location.offline2.core.trainer;

import com.amap.location.offline2.OfflineConfig;
import com.amap.location.offline2.OfflineSession;
import com.amap.location.offline2.recorder.TrainingRecorder;

/**
 * Switches the collection of training samples: on from start while the config enables training
 * and the session is ready, off while paused and after release.
 */
public class OfflineTrainer {
    private OfflineSession session;
    private final OfflineConfig config;
    private boolean started;
    private boolean paused;

    public OfflineTrainer(OfflineSession session, OfflineConfig config) {
        this.session = session;
        this.config = config;
    }

    public synchronized void start() {
        started = true;
        apply();
    }

    public synchronized void pause() {
        paused = true;
        apply();
    }

    public synchronized void resume() {
        paused = false;
        apply();
    }

    public synchronized void release() {
        started = false;
        apply();
    }

    public synchronized void updateSession(OfflineSession session) {
        this.session = session;
        apply();
    }

    private void apply() {
        boolean on = started && !paused && session != null && session.ready && config != null && config.isTrainingEnabled();
        TrainingRecorder.getInstance().setRecording(on, config == null ? 100 : config.getMaxTrainingSamples());
    }
}
