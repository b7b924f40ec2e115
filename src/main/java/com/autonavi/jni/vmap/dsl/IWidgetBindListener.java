/*
 * Gets the widget event callback when a widget binds or unbinds.
 */
package com.autonavi.jni.vmap.dsl;

public interface IWidgetBindListener {
    void onBind(IWidgetEventCallback widgetCallback);

    void onUnBind(IWidgetEventCallback widgetCallback);
}
