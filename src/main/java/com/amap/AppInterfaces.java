package com.amap;

import com.amap.api.services.network.SoLoader;
import com.amap.api.services.network.AppGlobalConfig;
import com.amap.api.services.network.AppModuleService;
import com.amap.bundle.behavior.BehaviorService;
import com.amap.bundle.pluginframework.PluginFeatures;
import com.amap.cloudconfig.api.ICloudConfigService;
import com.amap.location.api.ILocationService;
import com.cynetia.network.api.INetworkService;
import com.cynetia.network.api.support.reachability.INetworkReachability;

import unnamed.ImageLoader;

/**
 * The app's service locator: each service is set up once at start and read through its getter.
 */
public final class AppInterfaces {
    private static volatile ICloudConfigService sCloudConfigService;
    private static volatile INetworkService sNetworkService;
    private static volatile ILocationService sLocationService;
    private static volatile ImageLoader sImageLoader = new ImageLoader();
    private static volatile AppModuleService sModuleService;
    private static volatile AppGlobalConfig sAppGlobalConfig;
    private static volatile SoLoader sSoLoader;
    private static volatile BehaviorService sBehaviorService = new BehaviorService();
    private static final PluginFeatures sPluginFeatures = new PluginFeatures();

    private AppInterfaces() {
    }

    public static void setupCloudConfigService(ICloudConfigService service) {
        sCloudConfigService = service;
    }

    public static ICloudConfigService getCloudConfigService() {
        return sCloudConfigService;
    }

    public static void setupNetworkService(INetworkService service) {
        sNetworkService = service;
    }

    public static INetworkReachability getNetworkReachability() {
        INetworkService service = sNetworkService;
        return service == null ? null : service.getNetworkReachability();
    }

    public static void setupLocationService(ILocationService service) {
        sLocationService = service;
    }

    public static ILocationService getLocationService() {
        return sLocationService;
    }

    public static ImageLoader getImageLoader() {
        return sImageLoader;
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }

    public static void setupModuleService(AppModuleService service) {
        sModuleService = service;
    }

    public static AppModuleService getModuleService() {
        return sModuleService;
    }

    public static void setupAppGlobalConfig(AppGlobalConfig config) {
        sAppGlobalConfig = config;
    }

    public static AppGlobalConfig getAppGlobalConfig() {
        return sAppGlobalConfig;
    }

    public static void setupSoLoader(SoLoader loader) {
        sSoLoader = loader;
    }

    public static SoLoader getSoLoader() {
        return sSoLoader;
    }

    public static BehaviorService getBehaviorService() {
        return sBehaviorService;
    }

    public static void setBehaviorService(BehaviorService behaviorService) {
        sBehaviorService = behaviorService;
    }

    public static PluginFeatures getPluginFeatures() {
        return sPluginFeatures;
    }
}
