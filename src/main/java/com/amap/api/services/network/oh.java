package com.amap.api.services.network;

import android.app.Application;

import com.amap.AppInterfaces;

/** Launch task INIT_LOAD_AMAP_MAIN_SO: loads the amapmain library through the app's so loader. */
public class oh extends nf {
    @Override
    public String a() {
        return "INIT_LOAD_AMAP_MAIN_SO";
    }

    @Override
    public void a(Application application) {
        AppInterfaces.getSoLoader().a("amapmain");
    }
}
