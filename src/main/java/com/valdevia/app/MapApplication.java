package com.valdevia.app;

import android.app.Application;

import com.amap.AppInterfaces;
import com.amap.location.api.ILocationService;

import unnamed.AppInitializer;

/**
 * The app: sets up the globals, registers the services and tells them the app is created.
 */
public class MapApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);
        AppInitializer.initMapApplication(this);
    }

    /** Called only where the process is emulated (never on a device): the location SDK is let go. */
    @Override
    public void onTerminate() {
        ILocationService location = AppInterfaces.getLocationService();
        if (location != null) {
            location.destroy();
        }
        super.onTerminate();
    }
}
