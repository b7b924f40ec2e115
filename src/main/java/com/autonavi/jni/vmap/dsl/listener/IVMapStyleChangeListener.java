package com.autonavi.jni.vmap.dsl.listener;

/**
 * 地图样式/主题改变回调
 */
public interface IVMapStyleChangeListener {
    /**
     * 地图样式/主题改变回调
     * @param oldValue 旧的appthemeID
     * @param newValue 新的appthemeID
     */
    void onVMapStyleChange(String oldValue, String newValue);
}
