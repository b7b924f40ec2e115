package com.autonavi.jni.vmap.dsl.listener;

/**
 * Receives the POI ID, not the page ID.
 */
public interface IVMapPoiLongPressListener {
    /**
     * POI点标记长按事件回调
     * @param poiID POI点ID
     */
    void onVMapPoiLongPress(String poiID);
}
