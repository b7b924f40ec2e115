package com.autonavi.jni.vmap.dsl.listener;

/**
 * 地图动画结束回调。
 * 支持动画类型包括：中心点平移、缩放、旋转、倾斜。
 */
public interface IVMapAnimationFinishListener {

    /**
     * 地图动画结束回调。
     */
    void onVMapAnimationFinish();
}
