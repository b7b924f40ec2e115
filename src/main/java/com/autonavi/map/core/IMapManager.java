/*
 * Declares the central map controller contract. It merges the map, overlay, indoor building,
 * widget and gesture listener interfaces, so one implementation receives all their callbacks, and
 * adds setup, listener registration, map mode, state saving and map view access. Each redeclared
 * callback takes an int as its first argument. Map view lookups parallel IMapViewManager, which
 * getMapViewManager returns.
 */
package com.autonavi.map.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.autonavi.ae.gmap.AMapController;
import com.autonavi.ae.gmap.AMapSurface;
import com.autonavi.ae.gmap.gesture.GLGestureCallbackParam;
import com.autonavi.ae.gmap.glanimation.GLAnimationCallbackParam;
import com.autonavi.ae.gmap.indoor.IndoorBuilding;
import com.autonavi.ae.gmap.listener.MapGestureListener;
import com.autonavi.ae.gmap.listener.MapListener;
import com.autonavi.ae.gmap.listener.MapOverlayListener;
import com.autonavi.ae.gmap.listener.MapWidgetListener;
import com.autonavi.jni.ae.gmap.GLMapState;
import com.autonavi.jni.ae.gmap.gloverlay.GLOverlayBundle;
import com.autonavi.map.mapinterface.IAllMapEventListener;
import com.autonavi.map.mapinterface.IMapEventListener;
import com.autonavi.map.mapinterface.IMapEventReceiver;
import com.autonavi.map.mapinterface.IMapView;

public interface IMapManager extends MapListener, MapOverlayListener, IndoorBuilding.IndoorBuildingListener, MapWidgetListener, MapGestureListener {

    /**
     * Passed to init; gives the manager access to its owner's screenshot ImageView.
     */
    public interface IMapManagerOwner {
        ImageView getScreenshotImageView();
    }

    /**
     * Receives the new mode as an int; registered and removed through addMapModeChangeListener and
     * removeMapModeChangeListener.
     */
    public interface MapModeChangeListener {
        void onMapModeChange(int i);
    }

    void addAllMapEventListener(IAllMapEventListener iAllMapEventListener);

    void addIndoorBuildingListener(IndoorBuilding.IndoorBuildingListener indoorBuildingListener);

    void addMapModeChangeListener(MapModeChangeListener mapModeChangeListener);

    /**
     * Redeclared from a parent listener; afterDrawFrame and beforeDrawFrame both receive the
     * GLMapState for the frame.
     */
    @Override
    void afterDrawFrame(int i, GLMapState gLMapState);

    @Override
    void beforeDrawFrame(int i, GLMapState gLMapState);

    boolean checkMutex();

    void doMutex();

    @Override
    void fadeCompassWidget(int i);

    int getActivityId();

    int getDeviceID();

    int getMapMode();

    IMapView getMapView();

    IMapView getMapView(int i);

    IMapViewManager getMapViewManager();

    @NonNull
    IOverlayManager getOverlayManager();

    @Override
    void indoorBuildingActivity(int i, IndoorBuilding indoorBuilding);

    /**
     * Takes the context, engine controller, drawing surface, the IMapManagerOwner declared above
     * and two ints.
     */
    void init(Context context, AMapController aMapController, AMapSurface aMapSurface, IMapManagerOwner iMapManagerOwner, int i, int i2);

    /**
     * Getter paired with setMapSurfaceCreated below.
     */
    boolean isMapSurfaceCreated();

    void notifyMapModeChange(int i);

    @Override
    boolean onBlankClick(int i);

    @Override
    boolean onClick(int i, float f, float f2);

    @Override
    boolean onDoubleClick(int i, float f, float f2);

    @Override
    void onDoubleTap(int i, MotionEvent motionEvent);

    @Override
    void onEngineActionGesture(int i, GLGestureCallbackParam gLGestureCallbackParam);

    @Override
    void onEngineVisible(int i, boolean z);

    @Override
    boolean onFling(int i, MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2);

    void onGpsBtnClick();

    @Override
    void onHorizontalMove(int i, float f);

    @Override
    void onHorizontalMoveEnd(int i);

    @Override
    void onHoveBegin(int i, MotionEvent motionEvent);

    @Override
    void onLineOverlayClick(int i, GLOverlayBundle.GLAmapFocusHits gLAmapFocusHits);

    @Override
    void onLongPress(int i, MotionEvent motionEvent);

    /**
     * This overload takes screen coordinates and returns a boolean, unlike the MotionEvent form
     * above, which returns void.
     */
    @Override
    boolean onLongPress(int i, float f, float f2);

    @Override
    void onMapAnimationFinished(int i, int i2);

    /**
     * Second overload that reports the finish with an animation parameter object instead of an
     * int.
     */
    @Override
    void onMapAnimationFinished(int i, GLAnimationCallbackParam gLAnimationCallbackParam);

    @Override
    void onMapLevelChange(int i, boolean z);

    @Override
    void onMapRenderCompleted(int i);

    @Override
    void onMapSizeChange(int i);

    @Override
    void onMapTipClear(int i);

    @Override
    void onMapTipInfo(int i, String str);

    /**
     * Spelled Montion and separate from onMotionFinished(int, int); an implementation must
     * override these exact names.
     */
    @Override
    boolean onMontionFinish(int i);

    @Override
    boolean onMontionStart(int i, float f, float f2);

    @Override
    void onMotionFinished(int i, int i2);

    @Override
    void onMoveBegin(int i, MotionEvent motionEvent);

    @Override
    boolean onNoBlankClick(int i);

    @Override
    void onNoFeatureClick(int i);

    @Override
    void onOfflineMap(int i, String str, int i2);

    @Override
    void onPointOverlayClick(int i, GLOverlayBundle.GLAmapFocusHits gLAmapFocusHits);

    @Override
    void onRealCityAnimateFinish(int i);

    @Override
    void onScaleRotateBegin(int i, MotionEvent motionEvent);

    /**
     * Three overloads deliver a screenshot result as a long, a Bitmap or a String, and an
     * implementation must provide all three.
     */
    @Override
    void onScreenShotFinished(int i, long j);

    @Override
    void onScreenShotFinished(int i, Bitmap bitmap);

    @Override
    void onScreenShotFinished(int i, String str);

    @Override
    void onSelectSubWayActive(int i, byte[] bArr);

    @Override
    void onShowPress(int i, MotionEvent motionEvent);

    @Override
    boolean onSingleTapUp(int i, MotionEvent motionEvent);

    @Override
    boolean onTouchEvent(int i, MotionEvent motionEvent);

    @Override
    void onUserMapTouchEvent(int i, MotionEvent motionEvent);

    @Override
    void onZoomOutTap(int i, MotionEvent motionEvent);

    @Override
    void paintCompass(int i);

    /**
     * Counterpart of pushMapEventListener; both take the same IMapEventReceiver type.
     */
    void popMapEventListener(IMapEventReceiver iMapEventReceiver);

    void pushMapEventListener(IMapEventReceiver iMapEventReceiver);

    @Override
    void refreshScaleLineView(int i);

    void release(int i);

    void removeAllMapEventListener(IAllMapEventListener iAllMapEventListener);

    /**
     * Name kept as spelled; it is the counterpart of addIndoorBuildingListener, while
     * setIndoorBuildingListener is a separate setter.
     */
    void removeIndoorBuidingListener(IndoorBuilding.IndoorBuildingListener indoorBuildingListener);

    void removeMapModeChangeListener(MapModeChangeListener mapModeChangeListener);

    void renderPauseDelay();

    void resetMapView(Bitmap bitmap);

    /**
     * Name kept as spelled; counterpart of saveMapState.
     */
    void restoreMapStateWithouMapMode();

    void saveMapState();

    void setCameraDegree(int i);

    void setEyrieMapGestureListener(MapGestureListener mapGestureListener, AMapSurface aMapSurface);

    @Override
    void setFrontViewVisibility(int i, boolean z);

    void setIndoorBuildingListener(IndoorBuilding.IndoorBuildingListener indoorBuildingListener);

    void setMapEventListener(int i, IMapEventListener iMapEventListener);

    void setMapSurfaceCreated(boolean z);

    void setMapWidgetListener(MapWidgetListener mapWidgetListener);

    @Override
    void setScaleColor(int i, int i2, int i3);

    /**
     * Two overloads, with and without an explicit IMapView; IMapViewUtil declares the same
     * explicit-view form.
     */
    void updateLockMapAngleState(float f);

    void updateLockMapAngleState(IMapView iMapView, float f);
}
