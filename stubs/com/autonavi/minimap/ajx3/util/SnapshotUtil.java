package com.autonavi.minimap.ajx3.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Stand-in for the AJX3 engine's snapshot helper: the view drawn into a bitmap of its size, or
 * null for a view that has no size yet.
 */
public final class SnapshotUtil {
    private SnapshotUtil() {
    }

    public static Bitmap getSnapShotByView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
