package com.autonavi.jni.vmap.dsl;

/**
 * Page lifecycle keyed by engine ID and page ID. The bundle_type values follow VMapDslType, where
 * -1 merges vmap, widget and components.
 */
public interface IVMapPageLifeManager {
    /**
     * @param engineId
     * @param pageId
     * @param dsl_url
     * @param dslHost
     * @param animationFlag
     * @param async
     * @param info
     * @param bundle_type VMAP_DSL_TYPE_VMAP = 1;// vmap;VMAP_DSL_TYPE_WIDGET = 2; // widget;VMAP_DSL_TYPE_COMPONENTS = 4;  // 小部件;VMAP_DSL_TYPE_FULL = -1; // 合并大小部件
     */
    void open(int engineId, String pageId, String dsl_url, String dslHost, boolean animationFlag, boolean async, String info, int bundle_type);

    /**
     * 是否支持vmap
     *
     * @param engineId
     * @param pageId
     * @return
     */
    boolean isSupportVmap(int engineId, String pageId);

    /**
     * 是否支持dsl
     *
     * @param engineId
     * @param pageName
     * @return
     */
    boolean isSupportDsl(int engineId, String pageName);

    void destroy(int engineId, String pageId, boolean keepMem);

    /**
     * @param engineId
     * @param pageId
     * @param newUrl
     * @param hostUrl
     * @param animation
     * @param keepMem
     * @param bundle_type
     *     VMAP_DSL_TYPE_VMAP = 1;// vmap
     *     VMAP_DSL_TYPE_WIDGET = 2; // widget
     *     VMAP_DSL_TYPE_COMPONENTS = 4;  // 小部件
     *     VMAP_DSL_TYPE_FULL = -1; // 合并大小部件
     */
    void onAppear(int engineId, String pageId, boolean animation, String newUrl, boolean keepMem, String hostUrl, int bundle_type);

    /**
     * hide takes no widget callback; show is the only lifecycle call here that accepts one.
     */
    void hide(int engineId, String pageId, boolean animation, boolean keepMem);

    /**
     * Unlike hide, show takes a widget event callback and an async flag, and no keepMem.
     */
    void show(int engineId, String pageName, boolean animation, IWidgetEventCallback widgetCallback, boolean async);

    String getCurVmapPageId(int engineId);

    String getTopPageId(int engineId);

    /**
     *
     * @param engineId
     * @param pageId
     * @param loadType
     * @param bundle_type
     *     VMAP_DSL_TYPE_VMAP = 1;// vmap
     *     VMAP_DSL_TYPE_WIDGET = 2; // widget
     *     VMAP_DSL_TYPE_COMPONENTS = 4;  // 小部件
     *     VMAP_DSL_TYPE_FULL = -1; // 合并大小部件
     */
    void onThemeChange(int engineId, String pageId, String loadType, int bundle_type);

    // 监听页面生命周期监听
    void addVMapLifeCycleListener(int engineID, IVMapPageLifeListener listener);
    /**
     * Use the same engine ID that was given to addVMapLifeCycleListener, since listeners are kept
     * per engine.
     */
    void removeVMapLifeCycleListener(int engineID, IVMapPageLifeListener listener);
}
