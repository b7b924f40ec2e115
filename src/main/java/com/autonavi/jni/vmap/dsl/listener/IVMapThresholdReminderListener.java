/*
 * Callback with no arguments, warning that render engine memory use is too high.
 */
package com.autonavi.jni.vmap.dsl.listener;

public interface IVMapThresholdReminderListener {
    /**
     * 地图渲染引擎内存预警。当前渲染引擎占用内存过大时，给业务方回调提示。
     */
    void onVMapThresholdReminder();
}
