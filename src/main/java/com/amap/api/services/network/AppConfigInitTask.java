package com.amap.api.services.network;

import android.app.Application;

/** Launch task INIT_APP_CONFIG: loads the app config (AppGlobalConfig) if it is not loaded yet. */
public class AppConfigInitTask extends AmapLaunchTask {
    @Override
    public String getName() {
        return "INIT_APP_CONFIG";
    }

    @Override
    public void run(Application application) {
        AppGlobalConfig.getInstance().load();
    }
}
