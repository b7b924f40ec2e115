package com.autonavi.jni.vmap.dsl.listener;

/**
 * 地图倾斜角改变回调
 */
public interface IVMapPitchAngleChangeListener {
    /**
     * 地图倾角变化回调。
     * @param oldValue 旧的角度值
     * @param newValue 新的角度值
     */
    void onVMapPitchAngleChange(float oldValue, float newValue);
}
