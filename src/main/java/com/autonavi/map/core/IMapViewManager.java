/*
 * Declares creation and lookup of map views, with or without an engine ID, and stores the main map
 * surface separately.
 */
package com.autonavi.map.core;

import android.graphics.Rect;

import com.autonavi.ae.gmap.AMapSurface;
import com.autonavi.jni.ae.gmap.glinterface.MapEngineInitParam;
import com.autonavi.map.mapinterface.IMapView;

public interface IMapViewManager {
    IMapView createMainMapView(AMapSurface aMapSurface, MapEngineInitParam mapEngineInitParam, Rect rect, int i, int i2);

    /**
     * Takes the init params last, unlike createMainMapView, which takes them second; argument
     * order must match each method.
     */
    IMapView createMapView(AMapSurface aMapSurface, Rect rect, int i, int i2, MapEngineInitParam mapEngineInitParam);

    int getMainEngineID();

    AMapSurface getMainMapAMapSurface();

    IMapView getMapView();

    IMapView getMapView(int engineId);

    /**
     * Removes the view for this engine ID while leaving that map engine alive.
     */
    void removeMapViewWithoutDestroyMapEngine(int engineId);

    void setMainMapAMapSurface(AMapSurface aMapSurface);
}
