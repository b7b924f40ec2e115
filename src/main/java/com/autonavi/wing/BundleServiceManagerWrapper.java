package com.autonavi.wing;

import com.amap.api.services.network.n5;

/** The bundles' service manager, over the registry given at start. */
public class BundleServiceManagerWrapper {
    private static final BundleServiceManagerWrapper INSTANCE = new BundleServiceManagerWrapper();
    private volatile n5 registry;

    public static BundleServiceManagerWrapper getInstance() {
        return INSTANCE;
    }

    public void init(n5 registry) {
        this.registry = registry;
    }

    public <T> T getBundleService(Class<T> service) {
        n5 r = registry;
        return r == null ? null : r.getBundleService(service);
    }
}
