package com.autonavi.jni.vmap.dsl;

import java.util.HashMap;
import java.util.Map;

/**
 * The VMap services by interface, each one instance: the page life manager (under its inner,
 * plain and Ex faces), the widget manager and the two DSL managers.
 */
public final class VMapLocalService {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        VMapPageLifeManager pageLifeManager = new VMapPageLifeManager();
        SERVICES.put(IVMapPageLifeManager.class, pageLifeManager);
        SERVICES.put(IVMapPageLifeManagerInner.class, pageLifeManager);
        SERVICES.put(IVMapPageLifeManagerEx.class, new VMapPageLifeManagerEx(pageLifeManager));
        VMapWidgetManager widgetManager = new VMapWidgetManager();
        SERVICES.put(IVMapWidgetManager.class, widgetManager);
        SERVICES.put(IVMapWidgetManagerInner.class, widgetManager);
        SERVICES.put(IVMapDslManager.class, new VMapDslManagerService());
        SERVICES.put(IVMapDslManagerEx.class, new VMapDslManagerServiceEx());
    }

    private VMapLocalService() {
    }

    public static <T> T get(Class<T> clazz) {
        return clazz.cast(SERVICES.get(clazz));
    }
}
