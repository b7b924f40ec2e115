package com.autonavi.jni.vmap.dsl.listener;

/**
 * Both projection center values arrive as strings.
 */
public interface IVMapProjectionCenterChangeListener {
    /**
     * 地图投影中心改变回调
     *
     * @param oldValue 投影中心改变前的值
     * @param newValue 投影中心改变后的值
     */
    void onVMapProjectionCenterChange(String oldValue, String newValue);
}
