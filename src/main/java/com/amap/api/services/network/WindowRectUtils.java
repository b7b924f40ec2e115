package com.amap.api.services.network;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/** The window's bounds in pixels; empty without a context. */
public class WindowRectUtils {
    public static Rect getWindowRect(Context context) {
        if (context == null) {
            return new Rect();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }
}
