/*
 * Callback with no arguments, invoked when the map leaves the real-city view.
 */
package com.autonavi.jni.vmap.dsl.listener;

public interface IVMapRealCityExitListener {
    /**
     * 实景城市退出回调
     */
    void onVMapRealCityExit();
}
