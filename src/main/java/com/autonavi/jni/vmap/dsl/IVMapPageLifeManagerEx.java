/*
 * Declares the page lifecycle calls keyed by an engine ID and a page ID: open, appear, show, hide
 * and destroy a page, check DSL support and react to a theme change. It also has calls that create
 * or destroy a map view for a whole engine.
 */
package com.autonavi.jni.vmap.dsl;

public interface IVMapPageLifeManagerEx {
    /**
     * 页面生命周期接口
     * @param engineID
     * @param pageId
     * @param dsl_url
     * @param dsl_host
     * @param loadOrNot
     * @param keepMem
     * @param info 地图的额外信息
     * @param bundleType 上传的dsl类型，1是vmap，2是widget
     */
    public void open(int engineID, String pageId, String dsl_url, String dsl_host, boolean loadOrNot, boolean keepMem,String info, int bundleType);

    public boolean isSupportDsl(int engineId, String pageId);
    public void destroy(int engineID, String pageId, boolean keepMap);

    /**
     * Takes only an engine ID, unlike the page calls around it.
     */
    public void destroyMapView(int engineID);
    public void onAppear(int engineID, String pageId, boolean animation, String un_pageId, boolean loadOrDestroy,String info, int bundleType);
    public void hide(int engineID, String pageId, boolean animation, boolean animation2);
    public void show(int engineID, String pageId, boolean animation, boolean animation2);

    /**
     * Two overloads: one keyed by the engine ID alone, one that also names a page.
     */
    public void newMapView(int engineID);
    public void newMapView(int engineID, String pageId);
    public void onThemeChange(int engineID, String pageId, String theme, int type);
}
