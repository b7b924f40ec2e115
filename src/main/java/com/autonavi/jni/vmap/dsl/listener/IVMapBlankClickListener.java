/*
 * Callback carrying the ID of the page whose blank map area was tapped.
 */
package com.autonavi.jni.vmap.dsl.listener;

public interface IVMapBlankClickListener {
    /**
     * 地图空白点单击事件回调
     */
    void onVMapBlankClick(String pageID);
}
