package com.amap.location.fusion.util;

import com.amap.location.support.bean.location.AmapLocationNetwork;

/**
 * Holds back a network fix that shakes away from the last one: a fix that lies farther from the
 * last than both accuracies allow, and is less accurate, within 30 s of it, is replaced by the
 * last fix (filter code 1). Code 0 means the fix passed.
 */
public class LocationShakeFilter {
    private static final long SHAKE_MILLIS = 30 * 1000;

    private AmapLocationNetwork last;
    private int filterCode;

    public AmapLocationNetwork filter(AmapLocationNetwork location) {
        filterCode = 0;
        if (location == null) {
            return last;
        }
        AmapLocationNetwork previous = last;
        if (previous != null
                && location.getLocationUtcTime() - previous.getLocationUtcTime() < SHAKE_MILLIS
                && location.getAccuracy() > previous.getAccuracy()
                && location.distanceTo(previous) > location.getAccuracy() + previous.getAccuracy()) {
            filterCode = 1;
            AmapLocationNetwork kept = new AmapLocationNetwork();
            kept.setLatitude(previous.getLatitude());
            kept.setLongitude(previous.getLongitude());
            kept.setAccuracy(previous.getAccuracy());
            kept.setLocType(previous.getLocType());
            kept.setCacheType(previous.getCacheType());
            kept.setLocationUtcTime(previous.getLocationUtcTime());
            kept.setLocationTickTime(previous.getLocationTickTime());
            return kept;
        }
        last = location;
        return location;
    }

    public int getFilterCode() {
        return filterCode;
    }

    /** Keeps the fix as the last one without filtering it. */
    public void record(AmapLocationNetwork location) {
        if (location != null) {
            last = location;
        }
    }

    public void reset() {
        last = null;
        filterCode = 0;
    }
}
