package unnamed;

import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * Registers the classes that carry @RouterService, each under every interface that its annotation
 * names, with its priority and singleton flag; the class's simple name is its key.
 */
public class RouterServiceRegistrar {
    static final Class<?>[] SERVICES = {
            AppContextServiceImpl.class,
            AppInitService.class,
            PermissionServiceImpl.class,
            CloudConfigServiceImpl.class,
            ToastServiceImpl.class,
            BundleMigrateServiceImpl.class,
            PagesServiceImpl.class,
            EngineService.class,
            StatisticsService.class,
            LocalStorageService.class,
            NetworkService.class,
            AlcService.class,
            ShareApiService.class,
            PayService.class,
            SourcePairImpl.class,
            TraceServiceImpl.class,
            MultiCloudServiceImpl.class,
            FileManagerService.class,
            DeviceIdServiceImpl.class,
            BasaltServiceImpl.class,
            RecordServiceImpl.class,
            FaceVerifyManager.class,
            MapService.class,
            AdComponent.class,
    };

    public static void registerServices() {
        for (Class<?> impl : SERVICES) {
            RouterService service = impl.getAnnotation(RouterService.class);
            for (Class<?> iface : service.interfaces()) {
                ServiceRegistry.register(iface, impl.getSimpleName(), impl, service.priority(), service.singleton());
            }
        }
    }
}
