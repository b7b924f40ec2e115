/*
 * Host contract for POI detail that joins the detail page and the page context with map, tip,
 * overlay and dialog operations. Lifecycle-style hooks cover page creation, configuration changes
 * and window focus changes, and bind and unbind methods attach and detach the map suspend view.
 * The nested enum separates three detail display types.
 */
package com.autonavi.map.poi;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.autonavi.common.IPageContext;
import com.autonavi.common.model.POI;
import com.autonavi.map.core.IMapManager;

/**
 * 这个接口必须给PoiDetail使用
 */
public interface IPoiDetailHost extends IPoiDetailPage, IPageContext {
    Resources getResources();

    /**
     * Overrides a super-interface method without changing its signature.
     */
    @Override
    Activity getActivity();

    int getTrafficEventSource();

    POI_DETAIL_TYPE getPoiDetailType();

    void cleanUpSyncPopupWindow();

    void showDefaultMapTip();

    void onPageCreated();

    boolean isFooterMapPointRequestOutter();

    void onMapPointRequestReturnNull();

    IMapManager getMapManager();

    void registerCloudSyncListener();

    void bindMapSuspendView();

    void onPageConfigurationChanged(Configuration newConfig);

    void onPageWindowFocusChanged(boolean hasFocus);

    void unbindMapSuspendView();

    void resetMapSkinState();

    void dismissTrafficReportDialog();

    void destroyOverlays();

    boolean onTipRefreshCallbackForCQView(POI poi);

    ITipContainer getBottomTipsContainer();

    enum POI_DETAIL_TYPE {
        DEFAULT,
        CQ_VIEW,
        PAGE
    }
}
