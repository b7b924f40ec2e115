package com.autonavi.minimap.ajx3.util;

import android.app.Activity;
import android.content.Context;

import unnamed.PageConfig;

public final class ImmersiveStatusBarUtil {
    private ImmersiveStatusBarUtil() {
    }

    /**
     * A focused activity gets the pages' status bar colour back.
     */
    public static void onActivityFocused(Activity activity) {
        activity.getWindow().setStatusBarColor(PageConfig.statusBarColor);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
