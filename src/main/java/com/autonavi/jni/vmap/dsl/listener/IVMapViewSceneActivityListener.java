package com.autonavi.jni.vmap.dsl.listener;

/**
 * <pre>
 *  当地图视图中心点从不是重点场景进入到重点场景（例如：故宫，西湖等景区）时触发该回调
 * </pre>
 *
 */
public interface IVMapViewSceneActivityListener {

    /**
     * 一些场景回调。比如旅游风景区
     * @param pageID 地图所属的dsl页面ID
     */
    void onVMapViewSceneActivity(String pageID);
}
