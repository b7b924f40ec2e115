package com.autonavi.jni.vmap.dsl.listener;

/**
 * Carries only the new level; the previous level is not passed.
 */
public interface IVMapLevelChangeOverListener {
    /**
     * 地图级别改变后回调
     *
     * @param newLevel 地图新的级别层级
     */
    void onVMapLevelChangeOver(float newLevel);
}
