package com.amap.location.fusion.util;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * While GNSS gives no fix, samples once a second how many satellites are heard (C/N0 of 20 and
 * more), for at most 60 samples; a fix stops the sampling.
 */
public class DataCollector {
    private static final int MAX_SAMPLES = 60;

    private final AmapHandler handler;
    private final List<Integer> samples = new ArrayList<>();
    private final Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            synchronized (samples) {
                samples.add(AmapContext.getSignalManager().getGnss().getCn0Count(20, 2000));
                if (samples.size() >= MAX_SAMPLES) {
                    return;
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    public DataCollector(AmapLooper looper) {
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    /** Starts a new sampling run. */
    public void reset() {
        handler.removeCallbacks(sampleTask);
        synchronized (samples) {
            samples.clear();
        }
        handler.post(sampleTask);
    }

    public void stop() {
        handler.removeCallbacks(sampleTask);
    }

    public List<Integer> getSamples() {
        synchronized (samples) {
            return new ArrayList<>(samples);
        }
    }
}
