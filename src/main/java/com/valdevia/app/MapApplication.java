package com.valdevia.app;

import android.app.Application;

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
}
