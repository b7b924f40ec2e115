/*
 * Callback receiving event type and content strings registered via AMapAREngine.addEventReceiver.
 */
package com.amap.jni.ar;

public abstract class AMapAREventReceiver {
    private long mShadow = 0;

    public abstract void onEvent(String eventType, String eventContent);
}
