package com.autonavi.map.fragmentcontainer.page.utils;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.autonavi.map.fragmentcontainer.page.split.EdgeInsert;
import com.valdevia.global.AMapAppGlobal;

/** The screen's safe area: the insets of the top activity's display cutout. */
public final class SafeAreaManager {
    private static final SafeAreaManager INSTANCE = new SafeAreaManager();

    public static SafeAreaManager getInstance() {
        return INSTANCE;
    }

    public EdgeInsert getSafeArea() {
        EdgeInsert area = new EdgeInsert();
        Activity activity = AMapAppGlobal.getTopActivity();
        WindowInsets insets = activity == null ? null : activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null) {
            area.left = cutout.getSafeInsetLeft();
            area.top = cutout.getSafeInsetTop();
            area.right = cutout.getSafeInsetRight();
            area.bottom = cutout.getSafeInsetBottom();
        }
        return area;
    }
}
