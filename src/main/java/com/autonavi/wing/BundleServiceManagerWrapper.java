package com.autonavi.wing;

import com.amap.api.services.network.BundleServiceManager;
import com.autonavi.annotation.BundleInterface;
import com.autonavi.bundle.mapevent.MapEventServiceImpl;
import com.autonavi.minimap.lite.SimpleLocationProviderImpl;

/**
 * The bundles' service manager, over the registry given at start. init registers each bundle
 * service class under the interface its @BundleInterface names.
 */
public class BundleServiceManagerWrapper {
    static final Class<?>[] BUNDLE_SERVICES = {
            SimpleLocationProviderImpl.class,
            MapEventServiceImpl.class,
    };

    private static final BundleServiceManagerWrapper INSTANCE = new BundleServiceManagerWrapper();
    private volatile BundleServiceManager registry;

    public static BundleServiceManagerWrapper getInstance() {
        return INSTANCE;
    }

    public void init(BundleServiceManager registry) {
        this.registry = registry;
        for (Class<?> impl : BUNDLE_SERVICES) {
            registry.registerService(impl.getAnnotation(BundleInterface.class).value(), impl);
        }
    }

    public <T> T getBundleService(Class<T> service) {
        BundleServiceManager r = registry;
        return r == null ? null : r.getBundleService(service);
    }
}
