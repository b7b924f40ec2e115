package com.amap.api.services.network;

import android.app.Application;

import com.amap.AppInterfaces;

/** Launch task INIT_LOAD_STORE_SO: loads the amapstore library through the app's so loader. */
public class StoreSoLoadTask extends AmapLaunchTask {
    @Override
    public String getName() {
        return "INIT_LOAD_STORE_SO";
    }

    @Override
    public void run(Application application) {
        AppInterfaces.getSoLoader().load("amapstore");
    }
}
