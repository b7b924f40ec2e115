package com.cynetia.navisdk.assembly.business;

import android.app.Application;

import com.valdevia.global.AMapAppGlobal;

/** Gives the module services the app they run in. */
public class AssembleModuleService {
    public static void init(Application application) {
        AMapAppGlobal.setApplication(application);
    }
}
