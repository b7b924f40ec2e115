package com.amap.api.services.network;

import android.view.animation.PathInterpolator;

/**
 * A cubic-bezier easing through control points (x1, y1) and (x2, y2).
 */
public class CubicBezierInterpolator extends PathInterpolator {
    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }
}
