package com.autonavi.jni.vmap.dsl;

/**
 * Dispatch side of IVMapWidgetManager. bind and unbind take an int engine ID, while the diff and
 * theme dispatches take a string.
 */
public interface IVMapWidgetManagerInner extends IVMapWidgetManager {

    /**
     * diff回调
     * @param engineId
     * @param bundle_type
     * @param diffStr
     */
    void dispatchDiffCallbacks(String engineId, int bundle_type, String diffStr);

    /**
     * 重置widget
     * @param widgetId
     */
    void dispatchResetWidgetCallbacks(String widgetId);

    /**
     * 主题变化回调
     * @param engineId
     * @param theme
     * @param bundle_type
     */
    void dispatchThemeChangeCallbacks(String engineId, String theme, int bundle_type);

    /**
     * widget 绑定
     * @param engineId
     * @param eventCallback
     */
    void dispatchBind(int engineId, IWidgetEventCallback eventCallback);

    /**
     * widget 解除绑定
     * @param engineId
     * @param eventCallback
     */
    void dispatchUnBind(int engineId, IWidgetEventCallback eventCallback);
}
