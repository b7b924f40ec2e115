package com.autonavi.jni.vmap.dsl.listener;

/**
 * 地图动作停止回调。
 * 支持动作类型包括：点击、放大、缩小、平移、旋转、倾斜。
 */
public interface IVMapMotionFinishListener {

    /**
     * 地图动作停止回调。
     */
    void onVMapMotionFinish();
}
