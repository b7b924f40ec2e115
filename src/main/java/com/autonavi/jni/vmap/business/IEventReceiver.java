/*
 * Callback receiving an integer event type plus an optional info string.
 */
package com.autonavi.jni.vmap.business;

public interface IEventReceiver {
    void onEvent(int type , String optionalEventInfo);
}
