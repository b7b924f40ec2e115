package com.autonavi.jni.vmap.dsl.listener;

/**
 * 地图动画开始回调。
 * 支持动画类型包括：中心点平移、缩放、旋转、倾斜。
 */
public interface IVMapAnimationStartListener {

    /**
     * 地图动画开始回调。
     */
    void onVMapAnimationStart();
}
