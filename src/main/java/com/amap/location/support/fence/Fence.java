package com.amap.location.support.fence;

/**
 * An area that a FenceState tracks.
 */
public interface Fence {
    boolean isIn(double lat, double lon);
}
