package com.amap.api.services.network;

/** The app's bundle services: the one bundle-service manager, BundleServiceManager's INSTANCE. */
public final class AppServices {
    public static final class Holder {
        public static final BundleServiceManager instance = BundleServiceManager.InstanceHolder.INSTANCE;
    }

    private AppServices() {
    }

    public static BundleServiceManager getInstance() {
        return Holder.instance;
    }
}
