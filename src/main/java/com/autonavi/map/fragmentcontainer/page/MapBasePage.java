/*
 * Gives map pages a shared base that forwards their lifecycle, map-gesture, overlay, tip,
 * POI-detail, sync-popup and traffic callbacks to a single IMapBasePageDelegate fetched from
 * AMapServiceManager. Each forwarding method passes its arguments straight through and returns the
 * delegate's answer unchanged, so the behaviour lives in the delegate rather than here. onCreate
 * is where the delegate gets bound: it runs the superclass onCreate, then hands this page to the
 * delegate through init, then forwards onCreate. getScreenOrientation is the only method with a
 * branch of its own: it reads the delegate's POI-detail type before falling back to the
 * superclass.
 */
package com.autonavi.map.fragmentcontainer.page;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.autonavi.ae.gmap.glinterface.MapLabelItem;
import com.autonavi.amap.manager.AMapServiceManager;
import com.autonavi.common.Page;
import com.autonavi.common.PageBundle;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.model.POI;
import com.autonavi.map.SlidePanelManager;
import com.autonavi.map.mapinterface.IMapView;
import com.autonavi.map.maplayer.OpenLayerInteractiveListener;
import com.autonavi.map.poi.IPoiDetailDelegate;
import com.autonavi.map.poi.IPoiDetailHost;
import com.autonavi.map.poi.IPoiDetailPage;
import com.autonavi.map.poi.IPoiTipView;
import com.autonavi.map.poi.ITipContainer;
import com.autonavi.minimap.HostKeep;

import java.util.List;

@HostKeep
public abstract class MapBasePage<Presenter extends IMapPagePresenter> extends AbstractBaseMapPage<Presenter> implements IPoiDetailPage, OpenLayerInteractiveListener, IPoiDetailHost {
    /**
     * Looked up once, when the page object is constructed, and final afterwards, so every
     * forwarding method here talks to the same delegate instance; this class declares no other
     * field.
     */
    public final IMapBasePageDelegate mapBasePageDelegate = (IMapBasePageDelegate) AMapServiceManager.getService(IMapBasePageDelegate.class);

    public void OnTrafficLabelClick() {
        this.mapBasePageDelegate.OnTrafficLabelClick();
    }

    public void OnTrafficLabelClickCancel() {
        this.mapBasePageDelegate.OnTrafficLabelClickCancel();
    }

    public void bindGpsWidget() {
        this.mapBasePageDelegate.bindGpsWidget();
    }

    public void cleanUpSyncPopupWindow() {
        this.mapBasePageDelegate.cleanUpSyncPopupWindow();
    }

    public void deleteCurrentFocusKey() {
        this.mapBasePageDelegate.deleteCurrentFocusKey();
    }

    public void dismissTip() {
        this.mapBasePageDelegate.dismissTip();
    }

    public void dismissTrafficReportDialog() {
        this.mapBasePageDelegate.dismissTrafficReportDialog();
    }

    /**
     * Still forwards even though it is marked deprecated; the boolean comes back from the delegate
     * as-is.
     */
    @Deprecated
    public boolean dismissViewFooter() {
        return this.mapBasePageDelegate.dismissViewFooter();
    }

    public void doFastReportError(String str) {
        this.mapBasePageDelegate.doFastReportError(str);
    }

    public IMapView getGLMapView() {
        return this.mapBasePageDelegate.getGLMapView();
    }

    public boolean getIsHideAllOpenLayerCustomize() {
        return this.mapBasePageDelegate.getIsHideAllOpenLayerCustomize();
    }

    public IPoiDetailDelegate getPoiDetailDelegate() {
        return this.mapBasePageDelegate.getPoiDetailDelegate();
    }

    public IPoiDetailHost.POI_DETAIL_TYPE getPoiDetailType() {
        return this.mapBasePageDelegate.getPoiDetailType();
    }

    public int getSaveOverlayFocusKey() {
        return this.mapBasePageDelegate.getSaveOverlayFocusKey();
    }

    /**
     * When the delegate reports the CQ_VIEW detail type, this returns the fixed value 1 and
     * overrides whatever the superclass would choose. For any other type, including a null result
     * from getPoiDetailType, the superclass value is used.
     */
    public int getScreenOrientation() {
        if (getPoiDetailType() == IPoiDetailHost.POI_DETAIL_TYPE.CQ_VIEW) {
            return 1;
        }
        return super.getScreenOrientation();
    }

    public SlidePanelManager getSlidePanelManager() {
        return this.mapBasePageDelegate.getSlidePanelManager();
    }

    @Deprecated
    public ITipContainer getTipContainer() {
        return this.mapBasePageDelegate.getTipContainer();
    }

    public int getTrafficEventSource() {
        return this.mapBasePageDelegate.getTrafficEventSource();
    }

    public void hideSyncPopupWindow() {
        this.mapBasePageDelegate.hideSyncPopupWindow();
    }

    public void injectPoiDelegate() {
        this.mapBasePageDelegate.injectPoiDelegate();
    }

    public boolean isAlwaysMoveToCenterWhenRestoreFocus() {
        return this.mapBasePageDelegate.isAlwaysMoveToCenterWhenRestoreFocus();
    }

    public boolean isFooterMapPointRequestOutter() {
        return this.mapBasePageDelegate.isFooterMapPointRequestOutter();
    }

    public boolean isGpsTipDisable() {
        return this.mapBasePageDelegate.isGpsTipDisable();
    }

    public boolean isInVisibleRangeWhenRecoverCenter(GeoPoint geoPoint) {
        return this.mapBasePageDelegate.isInVisibleRangeWhenRecoverCenter(geoPoint);
    }

    public boolean isUsePoiDelegate() {
        return this.mapBasePageDelegate.isUsePoiDelegate();
    }

    /**
     * Kept separate from onPageBackPressed; the delegate decides the back-press result for the CQ
     * layer, and that ON_BACK_TYPE is returned unchanged.
     */
    public Page.ON_BACK_TYPE onBackPressCQLayerController() {
        return this.mapBasePageDelegate.onBackPressCQLayerController();
    }

    /**
     * Order matters here. The superclass onCreate runs first, then init(this) gives the delegate
     * its host page, and only then is onCreate forwarded, so the delegate's own onCreate can
     * already reach this page.
     */
    public void onCreate(Context context) {
        super.onCreate(context);
        this.mapBasePageDelegate.init(this);
        this.mapBasePageDelegate.onCreate(context);
    }

    public boolean onMapLayerSetDefaultMode() {
        return this.mapBasePageDelegate.onMapLayerSetDefaultMode();
    }

    public void onMapPointRequestReturnNull() {
        this.mapBasePageDelegate.onMapPointRequestReturnNull();
    }

    /**
     * The request code, result code and intent are passed through untouched; this page does no
     * filtering of its own.
     */
    public void onPageActivityResult(int i, int i2, Intent intent) {
        this.mapBasePageDelegate.onPageActivityResult(i, i2, intent);
    }

    public void onPageAppear() {
        this.mapBasePageDelegate.onPageAppear();
    }

    /**
     * The delegate's ON_BACK_TYPE becomes this page's back-press result directly, with no default
     * applied here.
     */
    public Page.ON_BACK_TYPE onPageBackPressed() {
        return this.mapBasePageDelegate.onPageBackPressed();
    }

    public boolean onPageBlankClick() {
        return this.mapBasePageDelegate.onPageBlankClick();
    }

    public void onPageConfigurationChanged(Configuration configuration) {
        this.mapBasePageDelegate.onPageConfigurationChanged(configuration);
    }

    public void onPageCover() {
        this.mapBasePageDelegate.onPageCover();
    }

    public void onPageCreated() {
        this.mapBasePageDelegate.onPageCreated();
    }

    public void onPageDestroy() {
        this.mapBasePageDelegate.onPageDestroy();
    }

    public void onPageDestroyView() {
        this.mapBasePageDelegate.onPageDestroyView();
    }

    public void onPageGpsBtnClicked() {
        this.mapBasePageDelegate.onPageGpsBtnClicked();
    }

    public void onPageHiddenChanged(boolean z) {
        this.mapBasePageDelegate.onPageHiddenChanged(z);
    }

    /**
     * Whether the key is consumed is entirely the delegate's choice; the key code and event are
     * not inspected here.
     */
    public boolean onPageKeyDown(int i, KeyEvent keyEvent) {
        return this.mapBasePageDelegate.onPageKeyDown(i, keyEvent);
    }

    /**
     * The label list is forwarded as given, with no empty or null check in this page.
     */
    public boolean onPageLabelClick(List<MapLabelItem> list) {
        return this.mapBasePageDelegate.onPageLabelClick(list);
    }

    public boolean onPageLineOverlayClick(long j) {
        return this.mapBasePageDelegate.onPageLineOverlayClick(j);
    }

    public void onPageMapAnimationFinished(int i) {
        this.mapBasePageDelegate.onPageMapAnimationFinished(i);
    }

    public boolean onPageMapLevelChange(boolean z) {
        return this.mapBasePageDelegate.onPageMapLevelChange(z);
    }

    /**
     * Both the raw touch event and the map coordinate it resolves to are handed on, and the
     * boolean result belongs to the delegate.
     */
    public boolean onPageMapLongPress(MotionEvent motionEvent, GeoPoint geoPoint) {
        return this.mapBasePageDelegate.onPageMapLongPress(motionEvent, geoPoint);
    }

    public boolean onPageMapMotionStop() {
        return this.mapBasePageDelegate.onPageMapMotionStop();
    }

    public boolean onPageMapSingleClick(MotionEvent motionEvent, GeoPoint geoPoint) {
        return this.mapBasePageDelegate.onPageMapSingleClick(motionEvent, geoPoint);
    }

    /**
     * The new surface width and height arrive as plain ints and go to the delegate unchanged.
     */
    public void onPageMapSurfaceChanged(int i, int i2) {
        this.mapBasePageDelegate.onPageMapSurfaceChanged(i, i2);
    }

    public void onPageMapSurfaceCreated() {
        this.mapBasePageDelegate.onPageMapSurfaceCreated();
    }

    public void onPageMapSurfaceDestroy() {
        this.mapBasePageDelegate.onPageMapSurfaceDestroy();
    }

    public boolean onPageMapTouchEvent(MotionEvent motionEvent) {
        return this.mapBasePageDelegate.onPageMapTouchEvent(motionEvent);
    }

    public void onPageNewNodeFragmentBundle(PageBundle pageBundle) {
        this.mapBasePageDelegate.onPageNewNodeFragmentBundle(pageBundle);
    }

    public boolean onPageNoBlankClick() {
        return this.mapBasePageDelegate.onPageNoBlankClick();
    }

    public boolean onPageNonFeatureClick() {
        return this.mapBasePageDelegate.onPageNonFeatureClick();
    }

    public void onPagePause() {
        this.mapBasePageDelegate.onPagePause();
    }

    /**
     * onPagePause and onPagePausePost reach the delegate as two distinct calls, so the delegate
     * sees them in whatever order the caller uses.
     */
    public void onPagePausePost() {
        this.mapBasePageDelegate.onPagePausePost();
    }

    /**
     * The overlay identifier (a long) and the int are passed unmodified, and the delegate's
     * boolean is returned.
     */
    public boolean onPagePointOverlayClick(long j, int i) {
        return this.mapBasePageDelegate.onPagePointOverlayClick(j, i);
    }

    public void onPageResult(int i, Page.ResultType resultType, PageBundle pageBundle) {
        this.mapBasePageDelegate.onPageResult(i, resultType, pageBundle);
    }

    public void onPageResume() {
        this.mapBasePageDelegate.onPageResume();
    }

    public void onPageResumePost() {
        this.mapBasePageDelegate.onPageResumePost();
    }

    public void onPageStart() {
        this.mapBasePageDelegate.onPageStart();
    }

    public void onPageStop() {
        this.mapBasePageDelegate.onPageStop();
    }

    public void onPageWindowFocusChanged(boolean z) {
        this.mapBasePageDelegate.onPageWindowFocusChanged(z);
    }

    public void onReportErrorClick() {
        this.mapBasePageDelegate.onReportErrorClick();
    }

    /**
     * Two overloads start detail, one from a plain View and one from an IPoiTipView. Each forwards
     * to the matching delegate overload, picked at compile time by the argument's static type.
     */
    public void onStartDetail(POI poi, View view) {
        this.mapBasePageDelegate.onStartDetail(poi, view);
    }

    public void onStartDetail(POI poi, IPoiTipView<?> iPoiTipView) {
        this.mapBasePageDelegate.onStartDetail(poi, iPoiTipView);
    }

    public void onTipDimiss() {
        this.mapBasePageDelegate.onTipDimiss();
    }

    /**
     * The boolean result of the CQ-view tip refresh comes straight from the delegate.
     */
    public boolean onTipRefreshCallbackForCQView(POI poi) {
        return this.mapBasePageDelegate.onTipRefreshCallbackForCQView(poi);
    }

    public void onTipShow() {
        this.mapBasePageDelegate.onTipShow();
    }

    public void onTrunPoiDetialPage() {
        this.mapBasePageDelegate.onTrunPoiDetialPage();
    }

    public void pauseMapUI() {
        this.mapBasePageDelegate.pauseMapUI();
    }

    public void refreshSaveOtherChildrenState() {
        this.mapBasePageDelegate.refreshSaveOtherChildrenState();
    }

    /**
     * Listener registration is left to the delegate; this page keeps no flag recording whether a
     * listener is registered.
     */
    public void registerCloudSyncListener() {
        this.mapBasePageDelegate.registerCloudSyncListener();
    }

    public void resumeMapUI() {
        this.mapBasePageDelegate.resumeMapUI();
    }

    /**
     * Writes only through to the delegate. getIsHideAllOpenLayerCustomize reads the value back
     * from that same delegate, so this page keeps no copy.
     */
    public void setIsHideAllOpenLayerCustomize(boolean z) {
        this.mapBasePageDelegate.setIsHideAllOpenLayerCustomize(z);
    }

    public void showDefaultMapTip() {
        this.mapBasePageDelegate.showDefaultMapTip();
    }

    public void showSyncPopupWindow() {
        this.mapBasePageDelegate.showSyncPopupWindow();
    }

    /**
     * The footer view is handed on without any check in this page.
     */
    public void showViewFooter(View view) {
        this.mapBasePageDelegate.showViewFooter(view);
    }

    public void unregisterCloudSyncListener() {
        this.mapBasePageDelegate.unregisterCloudSyncListener();
    }
}
