/*
 * Registers PushServiceImpl with ServiceRegistry as both the push service and a lifecycle
 * listener, using identical name and arguments.
 */
package unnamed;

import com.valdevia.android.push.api.inter.IPushService;

public class PushServiceRegistrar {
    public static void registerServices() {
        // 注册推送服务
        ServiceRegistry.register(IPushService.class, "PushServiceImpl", PushServiceImpl.class, 2000, true);
        // 注册生命周期监听
        ServiceRegistry.register(AppLifecycleListener.class, "PushServiceImpl", PushServiceImpl.class, 2000, true);
    }
}
