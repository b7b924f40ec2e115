package com.autonavi.jni.vmap.dsl.listener;

/**
 * <pre>
 *  当地图视图中心点从户外到进入、离开室内（建筑），或者从一个室内进入另一个室内时触发该回调
 * </pre>
 *
 */
public interface IVMapViewIndoorActivityListener {

    /**
     * 室内视图活动回调
     * @param pageID 地图所属的dsl页面ID
     */
    void onVMapViewIndoorActivity(String pageID);
}
