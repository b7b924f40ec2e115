package com.autonavi.jni.vmap.dsl.listener;

/**
 * 路况开关状态改变回调
 */
public interface IVMapTrafficOnOffChangeListener {
    /**
     *
     * @param isOn 路况开关状态。true-打开，false-关闭
     */
    void onVMapTrafficOnOffChange(boolean isOn);
}
