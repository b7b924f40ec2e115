package com.autonavi.jni.vmap.dsl.listener;

/**
 * Receives the POI ID, not the page ID.
 */
public interface IVMapPoiClickListener {
    /**
     * POI点标记单击事件回调
     * @param poiID POI点ID
     */
    void onVMapPoiClick(String poiID);
}
