/*
 * Lets a caller supply gesture tracking settings: whether camera header shift is on, its duration,
 * the shift level for a map level, and which map states are not tracked.
 */
package com.autonavi.ae.gmap.gesture;

import androidx.annotation.NonNull;

import java.util.List;

public interface IGestureTrackingBehavior {
    boolean enableCameraHeaderShift();

    int getCameraHeaderShiftDuration();

    CameraHeaderShiftLevel getCameraHeaderShiftLevel(int mapLevel);

    @NonNull
    List<Integer> getNotTrackingMapStates();
}
