package com.autonavi.jni.vmap.dsl;

/**
 * Adds the entry points for VMapDslManager's native callbacks, which arrive only when the engine
 * maps to a positive activity ID. onNativeDiffCallbacks receives the page ID in engine_id.
 */
public interface IVMapPageLifeManagerInner extends IVMapPageLifeManager {

    /**
     * 注册页面统计
     * @param engineId
     * @param pageId
     */
    void registerGlobalPageId(int engineId, String pageId);

    /**
     * jni diff回调
     * @param engine_id
     * @param bundle_type
     * @param dsl_diff
     */
    public void onNativeDiffCallbacks(String engine_id, int bundle_type,String dsl_diff);

    /**
     * jni 主题切换回调上来
     *
     * @param pageId
     * @param theme
     * @param mode
     */
    public void onNativeThemeChangeCallback(String pageId, String theme, int mode);

    /**
     * 提前页面生命周期回调
     * @param engineID
     * @param pageId
     * @param dsl_url
     * @param dsl_host
     * @param info
     * @param bundleType
     */
    public void noNativePageWillCreateNotify(int engineID, String pageId, String dsl_url, String dsl_host, String info, int bundleType);
}
