package com.autonavi.jni.vmap.dsl;

import com.autonavi.jni.vmap.texture.VMapTextureLoaderManager;

/**
 * The map views' face of VMapPageLifeManager: a new map view gets its texture loader manager,
 * and page calls go to the page life manager with no widget callback.
 */
public class VMapPageLifeManagerEx implements IVMapPageLifeManagerEx {
    private final VMapPageLifeManager pageLifeManager;

    public VMapPageLifeManagerEx(VMapPageLifeManager pageLifeManager) {
        this.pageLifeManager = pageLifeManager;
    }

    @Override
    public void open(int engineID, String pageId, String dsl_url, String dsl_host, boolean loadOrNot, boolean keepMem, String info, int bundleType) {
        pageLifeManager.open(engineID, pageId, dsl_url, dsl_host, loadOrNot, keepMem, info, bundleType);
    }

    @Override
    public boolean isSupportDsl(int engineId, String pageId) {
        return pageLifeManager.isSupportDsl(engineId, pageId);
    }

    @Override
    public void destroy(int engineID, String pageId, boolean keepMap) {
        pageLifeManager.destroy(engineID, pageId, keepMap);
    }

    @Override
    public void destroyMapView(int engineID) {
        VMapTextureLoaderManager.destory(engineID);
    }

    @Override
    public void onAppear(int engineID, String pageId, boolean animation, String un_pageId, boolean loadOrDestroy, String info, int bundleType) {
        pageLifeManager.onAppear(engineID, pageId, animation, un_pageId, loadOrDestroy, info, bundleType);
    }

    @Override
    public void hide(int engineID, String pageId, boolean animation, boolean animation2) {
        pageLifeManager.hide(engineID, pageId, animation, animation2);
    }

    @Override
    public void show(int engineID, String pageId, boolean animation, boolean animation2) {
        pageLifeManager.show(engineID, pageId, animation, null, animation2);
    }

    @Override
    public void newMapView(int engineID) {
        VMapTextureLoaderManager.create(engineID);
    }

    @Override
    public void newMapView(int engineID, String pageId) {
        pageLifeManager.registerGlobalPageId(engineID, pageId);
        VMapTextureLoaderManager.create(engineID);
    }

    @Override
    public void onThemeChange(int engineID, String pageId, String theme, int type) {
        pageLifeManager.onThemeChange(engineID, pageId, theme, type);
    }
}
