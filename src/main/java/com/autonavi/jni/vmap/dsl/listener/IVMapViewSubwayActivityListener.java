package com.autonavi.jni.vmap.dsl.listener;

/**
 * <pre>
 * 当地图视图中心点从不是地铁区域进入到地铁区域，
 * 或者从一个地铁区域进入另一个地铁区域，或者从地铁区域进入到非地铁区域时触发该回调。
 * </pre>
 */
public interface IVMapViewSubwayActivityListener {

    /**
     * 地铁区域回调
     * @param pageID 地图所属的dsl页面ID
     */
    void onVMapViewSubwayActivity(String pageID);
}
