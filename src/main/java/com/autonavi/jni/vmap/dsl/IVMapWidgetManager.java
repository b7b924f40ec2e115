/*
 * Declares how callers add and remove DSL diff callbacks and theme change callbacks, and set or
 * clear a widget bind listener for each engine.
 */
package com.autonavi.jni.vmap.dsl;

public interface IVMapWidgetManager {
    void clearWidgetBindListener(int engineId);

    void registerDslDiffCallback(DslDiffCallback isBundle);

    void registerThemeChangeCallback(IThemeChangeCallback callbacks);

    void setWidgetBindListener(int engineId, IWidgetBindListener listen);

    void unRegisterDslDiffCallback(DslDiffCallback isBundle);

    void unRegisterThemeChangeCallback(IThemeChangeCallback callbacks);
}
