package com.autonavi.jni.vmap.dsl.listener;

/**
 * 地图中心点改变事件回调
 */
public interface IVMapCenterChangeOverListener {
    /**
     * 地图中心点改变回调。
     * 支持类型包括：平移、旋转、缩放。
     *
     * @param pageID 地图所属的dsl页面ID
     */
    void onVMapCenterChangeOver(String pageID);
}
