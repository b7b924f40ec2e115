package com.amap.api.services.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bundle-service manager (one, InstanceHolder.INSTANCE): an interface is registered with its
 * implementing class, which is made once, with its no-argument constructor, when first asked for.
 * An interface with no registration, or whose class can't be made, answers null.
 */
public class BundleServiceManager {
    public static final class InstanceHolder {
        public static final BundleServiceManager INSTANCE = new BundleServiceManager();
    }

    private final Map<Class<?>, Class<?>> registered = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> made = new ConcurrentHashMap<>();

    public void registerService(Class<?> service, Class<?> implementation) {
        registered.put(service, implementation);
        made.remove(service);
    }

    public synchronized <T> T getBundleService(Class<T> service) {
        Object instance = made.get(service);
        if (instance == null) {
            Class<?> implementation = registered.get(service);
            if (implementation == null) {
                return null;
            }
            try {
                instance = implementation.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            made.put(service, instance);
        }
        return service.cast(instance);
    }
}
