package com.amap.location.offline2.recorder;

import com.amap.location.offline2.core.model.OfflineRequest;
import com.amap.location.support.uptunnel.UpTunnel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Training samples of the offline engine: while the trainer runs, each valid request is kept, and
 * once maxSamples are kept they go up as one block (100526, one request per line).
 */
public class TrainingRecorder {
    private static final TrainingRecorder INSTANCE = new TrainingRecorder();
    private final List<String> samples = new ArrayList<>();
    private boolean recording;
    private int maxSamples = 100;

    public static TrainingRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void setRecording(boolean recording, int maxSamples) {
        this.recording = recording;
        this.maxSamples = Math.max(1, maxSamples);
        if (!recording) {
            samples.clear();
        }
    }

    public synchronized void record(OfflineRequest request) {
        if (!recording || request == null || !request.valid) {
            return;
        }
        samples.add(request.toString());
        if (samples.size() >= maxSamples) {
            StringBuilder block = new StringBuilder();
            for (String sample : samples) {
                block.append(sample).append('\n');
            }
            samples.clear();
            UpTunnel.reportBlockData(100526, block.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
