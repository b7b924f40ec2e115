package com.amap.api.services.network;

/** The module service given to AppInterfaces: bundle services from the BundleServiceManager. */
public class AppModuleService {
    public static final AppModuleService INSTANCE = new AppModuleService();

    private final java.util.Set<Long> required = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Marks a module's data source as needed: module id and source id. */
    public void require(int module, int source) {
        required.add(((long) module << 32) | source);
    }

    public boolean isRequired(int module, int source) {
        return required.contains(((long) module << 32) | source);
    }

    private final java.util.Set<Integer> modules = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** A module (8 is location) is there once its launch task found it. */
    public void add(int module) {
        modules.add(module);
    }

    public boolean exist(int module) {
        return modules.contains(module);
    }

    public <T> T getBundleService(Class<T> service) {
        return BundleServiceManager.InstanceHolder.INSTANCE.getBundleService(service);
    }
}
