package com.amap.location.support.location;

import com.amap.location.support.log.ALLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Locator classes by id, as the cloud turns them on; create makes a new one.
 */
public final class LocatorFactory {
    private static final LocatorFactory INSTANCE = new LocatorFactory();

    private final Map<String, Class<? extends AbstractLocator>> classes = new ConcurrentHashMap<>();

    private final Map<String, AbstractLocator> created = new ConcurrentHashMap<>();

    private LocatorFactory() {
    }

    public static LocatorFactory getInstance() {
        return INSTANCE;
    }

    public void put(String id, Class<? extends AbstractLocator> cls) {
        if (id != null && cls != null) {
            classes.put(id, cls);
        }
    }

    public void remove(String id) {
        if (id != null) {
            classes.remove(id);
            created.remove(id);
        }
    }

    /** A new locator of the id, or null when none is registered or it can't be made. */
    public AbstractLocator create(String id) {
        Class<? extends AbstractLocator> cls = id == null ? null : classes.get(id);
        if (cls == null) {
            return null;
        }
        try {
            AbstractLocator locator = cls.getDeclaredConstructor().newInstance();
            created.put(id, locator);
            return locator;
        } catch (Exception e) {
            ALLog.e("LocatorFactory", e);
            return null;
        }
    }

    /** The locator of the id made last, or null. */
    public AbstractLocator get(String id) {
        return id == null ? null : created.get(id);
    }
}
