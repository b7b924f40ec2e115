package com.cynetia.solution.map;

import android.util.SparseArray;

/** The map views by engine id, and which one is the main map. */
public class CynetiaMapManager {
    private static final CynetiaMapManager INSTANCE = new CynetiaMapManager();
    private final SparseArray<CynetiaMapView> mapViews = new SparseArray<>();
    private int mainMapEngineId = -1;

    public static CynetiaMapManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addMapView(int engineId, CynetiaMapView view, boolean isMainMap) {
        mapViews.put(engineId, view);
        if (isMainMap) {
            mainMapEngineId = engineId;
        }
    }

    public synchronized void removeMapView(int engineId) {
        mapViews.remove(engineId);
        if (engineId == mainMapEngineId) {
            mainMapEngineId = -1;
        }
    }

    public synchronized CynetiaMapView getMapView(int engineId) {
        return mapViews.get(engineId);
    }

    public synchronized void setMainMapEngineId(int engineId) {
        mainMapEngineId = engineId;
    }

    public synchronized CynetiaMapView getMainMapView() {
        return mapViews.get(mainMapEngineId);
    }

    /** Each view releases its map and leaves the list. */
    public void releaseAllMapView() {
        CynetiaMapView[] views;
        synchronized (this) {
            views = new CynetiaMapView[mapViews.size()];
            for (int i = 0; i < views.length; i++) {
                views[i] = mapViews.valueAt(i);
            }
        }
        for (CynetiaMapView view : views) {
            view.releaseMap();
        }
    }
}
