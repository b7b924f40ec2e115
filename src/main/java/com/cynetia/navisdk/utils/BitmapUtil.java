package com.cynetia.navisdk.utils;

import android.app.Application;

/** Image scale for the phone: the screen density, 1 before the SDK has the app. */
public class BitmapUtil {
    public static float getImageSizeByPhone() {
        Application application = AdapterEnv.getApplication();
        return application == null ? 1f : application.getResources().getDisplayMetrics().density;
    }
}
