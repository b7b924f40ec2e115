package com.amap.api.services.network;

import android.app.Application;

import com.amap.AppInterfaces;
import com.cynetia.solution.alc.net.NetworkServiceImpl;

/** Launch task INIT_NETWORK_CONTEXT: gives the app's network service to AppInterfaces. */
public class hm extends nf {
    @Override
    public String a() {
        return "INIT_NETWORK_CONTEXT";
    }

    @Override
    public void a(Application application) {
        AppInterfaces.setupNetworkService(NetworkServiceImpl.getInstance());
    }
}
