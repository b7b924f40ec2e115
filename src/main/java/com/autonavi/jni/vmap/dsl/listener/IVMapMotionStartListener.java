package com.autonavi.jni.vmap.dsl.listener;

/**
 * 地图动作开始回调。
 * 支持动作类型包括：点击、放大、缩小、平移、旋转、倾斜。
 */
public interface IVMapMotionStartListener {

    /**
     * 地图动作开始回调。
     */
    void onVMapMotionStart();
}
