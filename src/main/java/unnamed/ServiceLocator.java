/*
 * Looks up service implementations by interface through ServiceRegistry, either filtered, all of
 * them, or a single chosen one.
 */
package unnamed;

import java.util.List;

public class ServiceLocator {
    public static <I, T extends I> List<T> getServices(Class<I> cls, ServiceFilter filter) {
        return ServiceRegistry.forService(cls).getServices(filter);
    }

    public static <I, T extends I> List<T> getAllServices(Class<I> cls) {
        return ServiceRegistry.forService(cls).getAllServices();
    }

    /**
     * Prefers the implementation registered under the default key. If there is none, it returns
     * the only registered implementation. It returns null when none exist, and also when several
     * exist, after logging the ambiguity.
     */
    public static <I, T extends I> I getService(Class<I> cls) {
        Object defaultService = ServiceRegistry.forService(cls).getService("_service_default_impl");
        if (defaultService != null) {
            return (I) defaultService;
        }

        List<T> changeServices = getAllServices(cls);

        if (changeServices.size() == 1) {
            return changeServices.get(0);
        }

        if (changeServices.size() > 1) {
            String logInfo = ServiceMessages.multipleImplementations(cls);
            ServiceLog.report(logInfo);
        }
        return null;
    }

}
