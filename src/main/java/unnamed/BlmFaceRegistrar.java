/*
 * Registers BlmFaceComponent with ServiceRegistry as both the face service and a lifecycle
 * listener, using identical name and arguments.
 */
package unnamed;

import com.valdevia.android.face.yy.api.inter.IBlmFaceService;

public class BlmFaceRegistrar {
    public static void registerServices() {
        // 注册人脸服务
        ServiceRegistry.register(IBlmFaceService.class, "BlmFaceComponent", BlmFaceComponent.class, 3400, true);
        // 注册生命周期监听
        ServiceRegistry.register(AppLifecycleListener.class, "BlmFaceComponent", BlmFaceComponent.class, 3400, true);
    }
}
