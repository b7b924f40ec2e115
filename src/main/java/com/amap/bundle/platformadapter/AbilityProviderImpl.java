package com.amap.bundle.platformadapter;

import com.amap.api.services.network.VirtualPlatform;

/** What the platform can do for bundles: the app and its services. */
public class AbilityProviderImpl {
    public android.app.Application getApplication() {
        return VirtualPlatform.application;
    }
}
