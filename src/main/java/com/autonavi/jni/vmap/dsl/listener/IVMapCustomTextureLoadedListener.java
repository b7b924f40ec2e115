/*
 * Callback with no arguments, invoked when custom map textures finish loading.
 */
package com.autonavi.jni.vmap.dsl.listener;

public interface IVMapCustomTextureLoadedListener {
    /**
     * 地图自定义纹理加载回调。
     */
    void onVMapCustomTextureLoaded();
}
