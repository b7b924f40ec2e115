package com.cynetia.navisdk.assembly.business;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.autonavi.ae.gmap.AMapController;
import com.cynetia.navisdk.interfaces.ICynetiaScreenShotCallback;
import com.cynetia.navisdk.slog.SExceptionLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One map engine for one map view: loadMap gives the view an engine id (1 is kept for the main
 * map) and tells the loader listener; screenshots are the view drawn to a PNG in the cache.
 */
public class NewAMapManager {
    private static final AtomicInteger NEXT_ENGINE_ID = new AtomicInteger(2);
    private final Activity activity;
    private final View mapView;
    private final boolean isMainMap;
    private int engineId = -1;
    private MapLoaderListener loaderListener;

    public interface MapLoaderListener {
        void onMapLoaded();
    }

    public NewAMapManager(Activity activity, View mapView, boolean isMainMap) {
        this.activity = activity;
        this.mapView = mapView;
        this.isMainMap = isMainMap;
    }

    public void loadMap() {
        engineId = isMainMap ? 1 : NEXT_ENGINE_ID.getAndIncrement();
        AMapController.getInstance().state(engineId);
        if (loaderListener != null) {
            loaderListener.onMapLoaded();
        }
    }

    /** Told at once when the map is already loaded. */
    public void setMapLoaderListener(MapLoaderListener listener) {
        loaderListener = listener;
        if (engineId >= 0 && listener != null) {
            listener.onMapLoaded();
        }
    }

    public int getMapEngineID() {
        return engineId;
    }

    public int getActivityId() {
        return activity.hashCode();
    }

    public void release() {
        engineId = -1;
        loaderListener = null;
    }

    public void screenShotToFile(ICynetiaScreenShotCallback callback) {
        int width = Math.max(1, mapView.getWidth());
        int height = Math.max(1, mapView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(bitmap));
        File file = new File(activity.getCacheDir(), "map_screenshot_" + engineId + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            SExceptionLog.e("NewAMapManager", "screenShotToFile", e);
            file = null;
        }
        if (callback != null) {
            callback.onScreenShot(file == null ? null : file.getAbsolutePath());
        }
    }
}
