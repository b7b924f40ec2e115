package com.autonavi.jni.vmap.dsl.listener;

/**
 * 地图正在使用的自定义纹理更新
 */
public interface IVMapUpdateTextureListener {
    /**
     * 地图自定义纹理重新加载。
     */
    void onVMapUpdateTexture();
}
