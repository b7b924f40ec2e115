/*
 * Holds an integer threshold and a list of float angles set once in the constructor and exposed
 * only through getters; the list is stored as passed in.
 */
package com.autonavi.ae.gmap.gesture;

import java.util.List;

public class CameraHeaderShiftLevel {
    private List<Float> angles;
    private int threshold;

    public CameraHeaderShiftLevel(int threshold, List<Float> angles) {
        this.threshold = threshold;
        this.angles = angles;
    }

    public List<Float> getAngles() {
        return angles;
    }

    public int getThreshold() {
        return threshold;
    }
}
