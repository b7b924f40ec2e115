/*
 * Receives one widget event as engine ID, event ID and parameter strings.
 */
package com.autonavi.jni.vmap.dsl;

public interface IWidgetEventCallback {
    void onWidgetEvent(String engine_id, String event_id, String event_params);
}
