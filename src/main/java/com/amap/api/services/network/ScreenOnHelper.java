package com.amap.api.services.network;

import android.app.Activity;
import android.view.WindowManager;

/** Keeps the map activity's screen on while it shows. */
public class ScreenOnHelper {
    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
