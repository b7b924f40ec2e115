/*
 * Single-method hook that takes a gesture mode and an x/y position and returns a boolean.
 */
package com.autonavi.ae.gmap.gesture;

public interface IHiddenGestureControl {

    /**
     * 手势不在允许业务范围时，直接禁用手势
     */
    boolean enableHiddenControl(int eGestureMode, float fX, float fY);
}
