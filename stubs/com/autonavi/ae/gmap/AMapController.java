package com.autonavi.ae.gmap;

import android.graphics.PointF;

/**
 * Stand-in for the native map engine's controller (the engine can't be had). Without a map
 * state it projects P20 map coordinates by the zoom level alone, with the map's origin at the
 * screen's.
 */
public class AMapController {
    public PointF getP20ToScreenPoint(int level, int x, int y) {
        float scale = (float) Math.pow(2, level - 20);
        return new PointF(x * scale, y * scale);
    }
}
