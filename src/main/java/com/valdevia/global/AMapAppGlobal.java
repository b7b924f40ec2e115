package com.valdevia.global;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

/**
 * The app's globals: the Application that AppInitializer sets at start, the activity on top and
 * the host screen. Activities are held weakly, so a finished one can be collected.
 */
public final class AMapAppGlobal {
    private static Application sApplication;
    private static WeakReference<Activity> sTopActivity = new WeakReference<>(null);
    private static WeakReference<Activity> sNewMapActivity = new WeakReference<>(null);

    private AMapAppGlobal() {
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Activity getTopActivity() {
        return sTopActivity.get();
    }

    public static void setActivity(Activity activity) {
        sTopActivity = new WeakReference<>(activity);
    }

    public static void setNewMapActivity(Activity activity) {
        sNewMapActivity = new WeakReference<>(activity);
    }
}
