package com.autonavi.jni.vmap.dsl.listener;

/**
 * Receives both the old and the new angle, so the change can be computed.
 */
public interface IVMapRollAngleChangeListener {
    /**
     * 地图旋转角改变回调
     * @param oldValue 旧的角度值
     * @param newValue 新的角度值
     */
    void onVMapRollAngleChange(float oldValue, float newValue);
}
