package com.amap.api.services.network;

import android.app.Application;

import com.amap.AppInterfaces;

/** Launch task INIT_LOAD_AMAP_MAIN_SO: loads the amapmain library through the app's so loader. */
public class AmapMainSoLoadTask extends AmapLaunchTask {
    @Override
    public String getName() {
        return "INIT_LOAD_AMAP_MAIN_SO";
    }

    @Override
    public void run(Application application) {
        AppInterfaces.getSoLoader().load("amapmain");
    }
}
