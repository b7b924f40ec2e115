package unnamed;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The implementations registered for one service interface, highest priority first. An
 * implementation is created on first use, with the app's AppContext when it has such a
 * constructor; a singleton is created once and shared by every interface it is registered under.
 */
public final class ServiceRegistry {
    private static final Map<Class<?>, ServiceRegistry> REGISTRIES = new HashMap<>();
    private static final Map<Class<?>, Object> SINGLETONS = new HashMap<>();

    private final List<Entry> entries = new ArrayList<>();

    private static final class Entry {
        final String key;
        final Class<?> impl;
        final int priority;
        final boolean singleton;

        Entry(String key, Class<?> impl, int priority, boolean singleton) {
            this.key = key;
            this.impl = impl;
            this.priority = priority;
            this.singleton = singleton;
        }
    }

    /**
     * A second registration of the same key replaces the first, and a singleton registered anew
     * is created anew.
     */
    public static synchronized void register(Class<?> iface, String key, Class<?> impl, int priority, boolean singleton) {
        SINGLETONS.remove(impl);
        List<Entry> list = forService(iface).entries;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).key.equals(key)) {
                list.remove(i);
                break;
            }
        }
        int at = 0;
        while (at < list.size() && list.get(at).priority >= priority) {
            at++;
        }
        list.add(at, new Entry(key, impl, priority, singleton));
    }

    public static synchronized ServiceRegistry forService(Class<?> iface) {
        ServiceRegistry registry = REGISTRIES.get(iface);
        if (registry == null) {
            registry = new ServiceRegistry();
            REGISTRIES.put(iface, registry);
        }
        return registry;
    }

    /**
     * The implementation registered under key, or null.
     */
    public <T> T getService(String key) {
        synchronized (ServiceRegistry.class) {
            for (Entry e : entries) {
                if (e.key.equals(key)) {
                    return (T) instanceOf(e);
                }
            }
            return null;
        }
    }

    public <T> List<T> getServices(ServiceFilter filter) {
        synchronized (ServiceRegistry.class) {
            List<T> services = new ArrayList<>();
            for (Entry e : new ArrayList<>(entries)) {
                if (filter == null || filter.accept(e.key)) {
                    services.add((T) instanceOf(e));
                }
            }
            return services;
        }
    }

    public <T> List<T> getAllServices() {
        return getServices(null);
    }

    private static Object instanceOf(Entry e) {
        Object service = e.singleton ? SINGLETONS.get(e.impl) : null;
        if (service == null) {
            service = create(e.impl);
            if (e.singleton) {
                SINGLETONS.put(e.impl, service);
            }
        }
        return service;
    }

    private static Object create(Class<?> impl) {
        try {
            for (Constructor<?> c : impl.getDeclaredConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (params.length == 1 && params[0] == AppContext.class) {
                    c.setAccessible(true);
                    return c.newInstance(AppEnvironment.INSTANCE.getAppContext());
                }
            }
            Constructor<?> c = impl.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + impl.getName(), e);
        }
    }
}
