package com.autonavi.ae.gmap;

import android.graphics.Point;
import android.graphics.PointF;

import com.autonavi.ae.gmap.glinterface.GLGeoPoint;
import com.autonavi.jni.ae.gmap.utils.GLMapUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native map engine's controller (the engine can't be had). It keeps each
 * engine's camera (centre in P20 coordinates, zoom, angle, limits, locks, traffic, labels, render
 * state) and answers from it; nothing is drawn. Screen points map to P20 by the zoom level, with
 * the map's origin at the screen's.
 */
public class AMapController {
    private static final AMapController INSTANCE = new AMapController();
    private final Map<Integer, MapState> states = new ConcurrentHashMap<>();

    /** One engine's camera. */
    public static final class MapState {
        public int centerX = 221010326;
        public int centerY = 101713397;
        public float zoom = 15f;
        public float minZoom = 3f;
        public float maxZoom = 20f;
        public float angle;
        public boolean angleLocked;
        public boolean cameraDegreeLocked;
        public boolean traffic;
        public boolean label = true;
        public boolean renderPaused;
        public int refreshCount;
        public int left;
        public int top;
        public int width = 1080;
        public int height = 1920;
    }

    public static AMapController getInstance() {
        return INSTANCE;
    }

    public MapState state(int engineId) {
        return states.computeIfAbsent(engineId, k -> new MapState());
    }

    public PointF getP20ToScreenPoint(int level, int x, int y) {
        float scale = (float) Math.pow(2, level - 20);
        return new PointF(x * scale, y * scale);
    }

    public void finishAllAnimations(int engineId) {
        state(engineId);
    }

    public void refreshRender(int engineId) {
        state(engineId).refreshCount++;
    }

    public GLGeoPoint getMapCenter(int engineId) {
        MapState s = state(engineId);
        return new GLGeoPoint(s.centerX, s.centerY);
    }

    public Point getMapViewLeftTop(int engineId) {
        MapState s = state(engineId);
        return new Point(s.left, s.top);
    }

    public void setMapViewLeftTop(int engineId, int left, int top) {
        MapState s = state(engineId);
        s.left = left;
        s.top = top;
    }

    public boolean getTrafficState(int engineId) {
        return state(engineId).traffic;
    }

    public void setTrafficState(int engineId, boolean on) {
        state(engineId).traffic = on;
    }

    public int getZoomLevel(int engineId) {
        return (int) state(engineId).zoom;
    }

    public void lockMapAngle(int engineId, boolean lock) {
        state(engineId).angleLocked = true;
    }

    public void unlockMapAngle(int engineId) {
        state(engineId).angleLocked = false;
    }

    public void lockMapCameraDegree(int engineId, boolean lock) {
        state(engineId).cameraDegreeLocked = true;
    }

    public void unlockMapCameraDegree(int engineId) {
        state(engineId).cameraDegreeLocked = false;
    }

    public int getMapWidthByEngineId(int engineId) {
        return state(engineId).width;
    }

    public int getMapHeightByEngineId(int engineId) {
        return state(engineId).height;
    }

    public void renderPause(int engineId) {
        state(engineId).renderPaused = true;
    }

    public void renderResume(int engineId) {
        state(engineId).renderPaused = false;
    }

    /** The P20 point under a screen point. */
    public Point screenToLonLat(int engineId, int x, int y) {
        MapState s = state(engineId);
        double scale = Math.pow(2, 20 - s.zoom);
        return new Point((int) (s.centerX + (x - s.width / 2.0) * scale),
                (int) (s.centerY + (y - s.height / 2.0) * scale));
    }

    public void setMapAngle(int engineId, float angle) {
        if (!state(engineId).angleLocked) {
            state(engineId).angle = angle;
        }
    }

    public void setMapCenterBylonlat(int engineId, double lon, double lat) {
        int[] p = GLMapUtil.lonLatToPixel(lon, lat, 20);
        MapState s = state(engineId);
        s.centerX = p[0];
        s.centerY = p[1];
    }

    public void setMapCenterScreen(int engineId, int geoX, int geoY, int screenX, int screenY) {
        MapState s = state(engineId);
        double scale = Math.pow(2, 20 - s.zoom);
        s.centerX = (int) (geoX - (screenX - s.width / 2.0) * scale);
        s.centerY = (int) (geoY - (screenY - s.height / 2.0) * scale);
    }

    public void setPointToCenter(int engineId, int x, int y) {
        Point p = screenToLonLat(engineId, x, y);
        MapState s = state(engineId);
        s.centerX = p.x;
        s.centerY = p.y;
    }

    public void setMapLevel(int engineId, int level) {
        setMapLevel(engineId, (float) level);
    }

    /** False when the level is outside the limits. */
    public boolean setMapLevel(int engineId, float level) {
        MapState s = state(engineId);
        if (level < s.minZoom || level > s.maxZoom) {
            return false;
        }
        s.zoom = level;
        return true;
    }

    public boolean setMapMaxLevel(int engineId, float level) {
        state(engineId).maxZoom = level;
        return true;
    }

    public boolean setMapMinLevel(int engineId, float level) {
        state(engineId).minZoom = level;
        return true;
    }

    public void showLabel(int engineId, boolean show) {
        state(engineId).label = show;
    }

    public void animateZoomTo(int engineId, float level) {
        setMapLevel(engineId, level);
    }

    public void animateRoateTo(int engineId, float angle) {
        setMapAngle(engineId, angle);
    }

    public void animateTo(int engineId, GLGeoPoint point, int level, int duration) {
        MapState s = state(engineId);
        s.centerX = point.x;
        s.centerY = point.y;
        setMapLevel(engineId, (float) level);
    }

    public void zoomIn(int engineId) {
        setMapLevel(engineId, state(engineId).zoom + 1);
    }

    public void zoomOut(int engineId) {
        setMapLevel(engineId, state(engineId).zoom - 1);
    }
}
