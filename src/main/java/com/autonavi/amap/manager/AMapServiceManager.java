package com.autonavi.amap.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The map module's helper services, by class: one instance each, made with its no-argument
 * constructor when first asked for unless one was registered.
 */
public final class AMapServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private AMapServiceManager() {
    }

    public static <T> void register(Class<T> service, T instance) {
        SERVICES.put(service, instance);
    }

    public static synchronized <T> T getService(Class<T> service) {
        Object instance = SERVICES.get(service);
        if (instance == null) {
            try {
                instance = service.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            SERVICES.put(service, instance);
        }
        return service.cast(instance);
    }
}
