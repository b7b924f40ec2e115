package com.amap.api.services.network;

import android.app.Application;

import com.amap.bundle.platformadapter.AbilityProviderImpl;

/** The virtual platform: set up once with its ability provider and the app. */
public class VirtualPlatform {
    public static volatile boolean initialized;
    public static AbilityProviderImpl abilityProvider;
    public static Application application;
}
