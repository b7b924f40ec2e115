package com.autonavi.jni.vmap.dsl;

/**
 * Listener for theme changes reported for a page, with a style name and a type code.
 */
public interface IThemeChangeCallback {
    /**
     * 主题变化回调
     * @param pageId
     * @param style
     * @param type
     */
    void onThemeChange(String pageId,String style,int type);
}
