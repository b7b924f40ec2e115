package com.autonavi.map.fragmentcontainer.page.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.valdevia.global.AMapAppGlobal;

/** The screen's safe area: the insets of the top activity's display cutout. */
public final class SafeAreaManager {
    private static final SafeAreaManager INSTANCE = new SafeAreaManager();

    public static SafeAreaManager getInstance() {
        return INSTANCE;
    }

    public Rect getSafeArea() {
        Rect area = new Rect();
        Activity activity = AMapAppGlobal.getTopActivity();
        WindowInsets insets = activity == null ? null : activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null) {
            area.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(),
                    cutout.getSafeInsetBottom());
        }
        return area;
    }
}
