package com.amap.api.services.network;

import android.app.Application;

import com.amap.AppInterfaces;
import com.amap.location.api.ILocationService;

/**
 * Launch task INIT_LOCATION: inits the location service, lets it use the system's location and
 * signals, and marks the location module (8) as there.
 */
public class LocationServiceInitTask extends AmapLaunchTask {
    @Override
    public String getName() {
        return "INIT_LOCATION";
    }

    @Override
    public void run(Application application) {
        ILocationService service = AppInterfaces.getLocationService();
        if (service != null) {
            service.init();
            service.enableUseSystemLocation(true);
            service.enableUseSystemSignal(true);
            AppInterfaces.getModuleService().add(8);
        }
    }
}
