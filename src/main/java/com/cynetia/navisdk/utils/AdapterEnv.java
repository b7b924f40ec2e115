package com.cynetia.navisdk.utils;

import android.app.Activity;
import android.app.Application;

import com.cynetia.navisdk.BuildConfig;

import java.lang.ref.WeakReference;

/**
 * The SDK's environment: the Application given at SDK start, the current Activity (held weakly)
 * and the current navigation scene.
 */
public final class AdapterEnv {
    private static Application sApplication;
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);
    private static int sSceneId;

    private AdapterEnv() {
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Activity getActivity() {
        return sActivity.get();
    }

    public static void setActivity(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    public static int getSceneId() {
        return sSceneId;
    }

    public static void setSceneId(int sceneId) {
        sSceneId = sceneId;
    }

    public static boolean isInternationalBuildType() {
        return BuildConfig.INTERNATIONAL_TYPE != 0;
    }
}
