package com.amap.api.services.network;

import android.app.Application;

import com.amap.AppInterfaces;
import com.cynetia.solution.alc.net.NetworkServiceImpl;

/** Launch task INIT_NETWORK_CONTEXT: gives the app's network service to AppInterfaces. */
public class NetworkContextInitTask extends AmapLaunchTask {
    @Override
    public String getName() {
        return "INIT_NETWORK_CONTEXT";
    }

    @Override
    public void run(Application application) {
        AppInterfaces.setupNetworkService(NetworkServiceImpl.getInstance());
    }
}
