package com.autonavi.jni.vmap.dsl.listener;

/**
 * 地图单击事件回调
 */
public interface IVMapClickEventListener {
    /**
     * 地图单击事件回调。
     *
     * @param pageID 地图所属的dsl页面ID
     */
    void onVMapClick(String pageID);
}
