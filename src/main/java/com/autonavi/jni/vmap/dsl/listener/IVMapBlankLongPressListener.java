/*
 * Callback carrying the ID of the page whose blank map area was long-pressed.
 */
package com.autonavi.jni.vmap.dsl.listener;

public interface IVMapBlankLongPressListener {
    /**
     * 地图空白点长按事件回调
     */
    void onVMapBlankLongPress(String pageID);
}
