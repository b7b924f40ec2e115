package com.amap.location.fusion.rtk;

import com.amap.location.gnss.LocationRecorder;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

/**
 * The GNSS provider's RTK stage: while started it keeps the last accepted GNSS fix that the RTK
 * locators carry on from; a soft GNSS timeout drops it.
 */
public class RtkPipeline {
    private final LocationRecorder recorder;
    private final AmapLocationListener listener;
    private volatile boolean running;
    private volatile AmapLocation last;

    public RtkPipeline(LocationRecorder recorder, AmapLocationListener listener, AmapLooper looper) {
        this.recorder = recorder;
        this.listener = listener;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void clear() {
        last = null;
    }

    public void release() {
        running = false;
        last = null;
    }

    public void push(AmapLocation location) {
        if (running && location != null) {
            last = location;
        }
    }

    /** Soft GNSS timed out: the held fix is too old to carry on from. */
    public void onTimeout() {
        if (last != null) {
            last = null;
            recorder.recordString("rtk timeout");
        }
    }

    /** The last accepted GNSS fix of this run, or null. */
    public AmapLocation getLast() {
        return last;
    }
}
