/*
 * Receives a typed event; the widget or page ID and the data may be null.
 */
package com.autonavi.jni.vmap.dsl;

import androidx.annotation.Nullable;

public interface IVmapEventsObserver {
    void onEventsCallback(int type, @Nullable String widgetOrPageId, @Nullable String data);
}
