/*
 * Callback with no arguments for a theme change that needs textures reloaded.
 */
package com.autonavi.jni.vmap.dsl.listener;

public interface IVMapTextureReloadListener {
    /**
     * 地图样式 theme 变化，并且需要重新加载纹理时回调。
     */
    void onVMapTextureReload();
}
