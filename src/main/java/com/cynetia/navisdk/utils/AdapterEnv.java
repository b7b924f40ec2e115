package com.cynetia.navisdk.utils;

import android.app.Activity;
import android.app.Application;

import com.cynetia.navisdk.BuildConfig;
import com.valdevia.global.AMapAppGlobal;

/**
 * The navigation SDK's environment: the app and its activity (kept in AMapAppGlobal, the one
 * store of both), the map scene, and whether this is an international build.
 */
public final class AdapterEnv {
    private static volatile int sSceneId;

    private AdapterEnv() {
    }

    public static Application getApplication() {
        return AMapAppGlobal.getApplication();
    }

    public static void setApplication(Application application) {
        AMapAppGlobal.setApplication(application);
    }

    public static Activity getActivity() {
        return AMapAppGlobal.getTopActivity();
    }

    public static void setActivity(Activity activity) {
        AMapAppGlobal.setActivity(activity);
    }

    public static void setSceneId(int sceneId) {
        sSceneId = sceneId;
    }

    public static boolean isInternationalBuildType() {
        return BuildConfig.INTERNATIONAL_TYPE != 0;
    }
}
