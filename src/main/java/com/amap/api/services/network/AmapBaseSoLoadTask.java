package com.amap.api.services.network;

import android.app.Application;

import com.amap.AppInterfaces;

/** Launch task INIT_LOAD_AMAP_BASE_SO: loads the amapbase library through the app's so loader. */
public class AmapBaseSoLoadTask extends AmapLaunchTask {
    @Override
    public String getName() {
        return "INIT_LOAD_AMAP_BASE_SO";
    }

    @Override
    public void run(Application application) {
        AppInterfaces.getSoLoader().load("amapbase");
    }
}
