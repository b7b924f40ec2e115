/*
 * Callback carrying the ID of the page whose map was double-tapped.
 */
package com.autonavi.jni.vmap.dsl.listener;

public interface IVMapDoubleClickEventListener {
    /**
     * 地图双击事件回调
     */
    void onVMapDoubleClick(String pageID);
}
