package com.amap.location.gnss;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;

/**
 * The GNSS provider's algorithm stage: 0 lets a fix pass, 1 blocks it, 3 passes it as floating.
 */
public class GnssAsFilter {
    private final AmapLooper looper;
    private final LocationRecorder recorder;

    public GnssAsFilter(AmapLooper looper, LocationRecorder recorder) {
        this.looper = looper;
        this.recorder = recorder;
    }

    public int filter(AmapLocation location) {
        return 0;
    }
}
