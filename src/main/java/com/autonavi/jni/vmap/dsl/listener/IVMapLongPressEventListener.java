/*
 * Callback carrying the ID of the page whose map was long-pressed.
 */
package com.autonavi.jni.vmap.dsl.listener;

public interface IVMapLongPressEventListener {
    /**
     * 地图长按事件回调
     */
    void onVMapLongPress(String pageID);
}
