package com.autonavi.jni.vmap.dsl;

/**
 * Told before native creates a page. engineId arrives here as a string, not the int used
 * elsewhere.
 */
public interface IVMapPageLifeListener {

    /**
     *
     * @param engineId
     * @param pageId
     * @param url
     * @param urlHost
     * @param bundle_type
     *     VMAP_DSL_TYPE_VMAP = 1;// vmap
     *     VMAP_DSL_TYPE_WIDGET = 2; // widget
     *     VMAP_DSL_TYPE_COMPONENTS = 4;  // 小部件
     *     VMAP_DSL_TYPE_FULL = -1; // 合并大小部件
     */
    void pageWillCreate(String engineId, String pageId, String url, String urlHost, int bundle_type);
}
