package com.cynetia.solution.service;

import com.cynetia.solution.service.impl.SdkInfoServiceImpl;
import com.cynetia.solution.service.impl.SocketServiceImpl;
import com.cynetia.solution.service.interfaces.ISdkInfoService;
import com.cynetia.solution.service.interfaces.ISocketService;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's service lookup: one instance per interface. The SDK info and long-connection services
 * are its own; the location and search services are registered by whoever provides them.
 */
public class CynetiaServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(ISdkInfoService.class, new SdkInfoServiceImpl());
        SERVICES.put(ISocketService.class, new SocketServiceImpl());
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        return (T) SERVICES.get(clazz);
    }

    public static synchronized <T> void registerService(Class<T> clazz, T service) {
        SERVICES.put(clazz, service);
    }
}
