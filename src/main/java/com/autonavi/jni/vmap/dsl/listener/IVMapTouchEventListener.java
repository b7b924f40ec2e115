package com.autonavi.jni.vmap.dsl.listener;

/**
 * 地图触屏事件回调
 */
public interface IVMapTouchEventListener {
    /**
     * 地图触屏回调，视图坐标系
     *
     * @param x      地图点击事件时手势的x坐标，取值范围'0~panel.size*dpi'
     * @param y      地图点击事件时手势的y坐标，取值范围'0~panel.size*dpi'
     * @param pageID 地图所属的dsl页面ID
     */
    void onVMapTouch(float x, float y, String pageID);
}
