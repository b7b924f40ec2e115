/*
 * Singleton entry point that boots the navigation runtime for a host app. init stores the
 * Application, loads AppGlobalConfig and sets up VirtualPlatform once. It then wires service
 * implementations into AppInterfaces, registers and runs launch tasks with
 * AmapLaunchTaskScheduler, and registers bundle services; a second init only replaces the stored
 * Application. initActivity comes afterwards: it records the Activity and runs the tasks that init
 * left deferred. releaseMap uninitialises location once per process.
 */
package com.cynetia.navisdk.assembly;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.amap.AppInterfaces;
import com.amap.api.services.network.SoLoader;
import com.amap.api.services.network.MediaInitTask;
import com.amap.api.services.network.NetworkContextInitTask;
import com.amap.api.services.network.VirtualPlatform;
import com.amap.api.services.network.AppGlobalConfig;
import com.amap.api.services.network.BackgroundPriorityRunnable;
import com.amap.api.services.network.AppConfigInitTask;
import com.amap.api.services.network.BundleServiceManager;
import com.amap.api.services.network.AmapBaseSoLoadTask;
import com.amap.api.services.network.AmapMainSoLoadTask;
import com.amap.api.services.network.StoreSoLoadTask;
import com.amap.api.services.network.AppModuleService;
import com.amap.api.services.network.LocationServiceInitTask;
import com.amap.bundle.cloudconfig.CloudConfigServiceWrapper;
import com.amap.bundle.maptool.MapToolService;
import com.amap.bundle.platformadapter.AbilityProviderImpl;
import com.valdevia.global.AMapAppGlobal;
import com.autonavi.map.suspend.ISuspendService;
import com.autonavi.map.suspend.SuspendServiceImpl;
import com.autonavi.minimap.lifehook.LifeHooks;
import com.autonavi.minimap.lite.AmapLaunchTaskScheduler;
import com.autonavi.minimap.lite.AmapLaunchTaskScheduler.TaskKey;
import com.autonavi.wing.BundleServiceManagerWrapper;
import com.cynetia.navisdk.assembly.business.AssembleLocation;
import com.cynetia.navisdk.assembly.business.AssembleModuleService;
import com.cynetia.navisdk.cloudres.CynetiaCloudResourceService;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.navisdk.utils.AdapterLog;

import unnamed.CloudResourceService;
import unnamed.LocationService;

/**
 * 外部导航调用接口入口
 */
public class AssemblyManager {

    /**
     * This flag is static, so after one releaseMap, later calls do nothing for the life of the
     * process; nothing in this class resets it.
     */
    private static volatile boolean bReleased = false;

    private String TAG = "AssemblyManager";
    /**
     * Set only after startLaunch returns, so if initialization throws, a later init runs the whole
     * sequence again.
     */
    private volatile boolean bInit = false;

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, and class
     * initialization runs once even when the first calls are concurrent.
     */
    public static class AssemblyHolder {
        private final static AssemblyManager INSTANCE = new AssemblyManager();

        private AssemblyHolder() {
        }
    }

    public static AssemblyManager getInstance() {
        return AssemblyHolder.INSTANCE;
    }

    /**
     * 资源释放外部调用Api
     */
    public void releaseMap() {
        // Both log lines use error level, and the second one runs only on the first release.
        AdapterLog.error(TAG, "releaseMap()");
        if(!bReleased) {
            AdapterLog.error(TAG, "releaseMap() bReleased:" + bReleased);
            AssembleLocation.unInit();
            bReleased = true;
        }
    }

    /**
     * initBaseEnv sets up AppInterfaces and the launch tasks before the cloud config service is
     * installed and AssembleModuleService.init runs.
     */
    private void initFoundationAbility(Application application) {
        AdapterLog.info(TAG, "initFoundationAbility");

        initBaseEnv();

        // 解耦云端相关
        AppInterfaces.setupCloudConfigService(
                CloudConfigServiceWrapper.getInstance()
        );

        AssembleModuleService.init(application);
    }

    /**
     * Installs service implementations in AppInterfaces and gives the scheduler the Application
     * that init stored in AdapterEnv. It then registers the launch tasks, starts the async handler
     * and the bundle service manager, runs every registered task except INIT_MEDIA, and registers
     * three bundle services.
     */
    private void initBaseEnv() {

        // 解耦基础数据源获取
        AppInterfaces.setupModuleService(AppModuleService.INSTANCE);
        // 解耦AmapEnv
        AppInterfaces.setupAppGlobalConfig(AppGlobalConfig.getInstance());
        // 解耦SoLoaderService
        AppInterfaces.setupSoLoader(new SoLoader());

        AdapterEnv.getApplication();

        AmapLaunchTaskScheduler instance = AmapLaunchTaskScheduler.INSTANCE;
        instance.application = AdapterEnv.getApplication();

        AmapBaseSoLoadTask baseSoTask = new AmapBaseSoLoadTask();
        AmapMainSoLoadTask mainSoTask = new AmapMainSoLoadTask();
        StoreSoLoadTask storeSoTask = new StoreSoLoadTask();
        AppConfigInitTask appConfigTask = new AppConfigInitTask();
        NetworkContextInitTask networkTask = new NetworkContextInitTask();
        MediaInitTask mediaTask = new MediaInitTask();

        // Tasks must be registered in the scheduler map before AmapLaunchTaskScheduler.runTask(key) is
        // called for them below.
        instance.tasks.put(TaskKey.INIT_LOCATION, new LocationServiceInitTask());
        instance.tasks.put(TaskKey.INIT_LOAD_AMAP_BASE_SO, baseSoTask);
        instance.tasks.put(TaskKey.INIT_LOAD_AMAP_MAIN_SO, mainSoTask);
        instance.tasks.put(TaskKey.INIT_LOAD_STORE_SO, storeSoTask);
        instance.tasks.put(TaskKey.INIT_NETWORK_CONTEXT, networkTask);
        instance.tasks.put(TaskKey.INIT_APP_CONFIG, appConfigTask);

        // INIT_MEDIA goes into both maps but is not run here; initActivity runs it through
        // deferredTasks.
        instance.tasks.put(TaskKey.INIT_MEDIA, mediaTask);
        instance.deferredTasks.put(TaskKey.INIT_MEDIA, mediaTask);

        // 启动任务所用的异步线程只创建一次
        if (AmapLaunchTaskScheduler.handler == null) {
            HandlerThread thread = new HandlerThread("launch_async");
            thread.start();
            Looper looper = thread.getLooper();
            // handler is static, so this thread outlives one call and is reused by every later
            // initBaseEnv.
            AmapLaunchTaskScheduler.handler = new Handler(looper);
        }
        AmapLaunchTaskScheduler.handler.post(new BackgroundPriorityRunnable());
        AmapLaunchTaskScheduler.startAsync();
        BundleServiceManagerWrapper.getInstance().init(BundleServiceManager.InstanceHolder.INSTANCE);

        // Tasks run in this order: the three so-loading tasks first, then location, network
        // context and app config.
        AmapLaunchTaskScheduler.runTask(TaskKey.INIT_LOAD_AMAP_BASE_SO);
        AmapLaunchTaskScheduler.runTask(TaskKey.INIT_LOAD_AMAP_MAIN_SO);
        AmapLaunchTaskScheduler.runTask(TaskKey.INIT_LOAD_STORE_SO);

        AmapLaunchTaskScheduler.runTask(TaskKey.INIT_LOCATION);
        AmapLaunchTaskScheduler.runTask(TaskKey.INIT_NETWORK_CONTEXT);
        AmapLaunchTaskScheduler.runTask(TaskKey.INIT_APP_CONFIG);

        // These registrations use the same BundleServiceManager instance that was handed to
        // BundleServiceManagerWrapper above.
        BundleServiceManager.InstanceHolder.INSTANCE
                .registerService(LocationService.class, MapToolService.class);

        BundleServiceManager.InstanceHolder.INSTANCE
                .registerService(ISuspendService.class, SuspendServiceImpl.class);

        BundleServiceManager.InstanceHolder.INSTANCE
                .registerService(CloudResourceService.class, CynetiaCloudResourceService.class);
    }

    private void startLaunch(Application application) {
        AdapterLog.info(TAG, "startLaunch()");

        try {
            // The VirtualPlatform setup happens once. A failure here is only logged, and
            // initialization continues.
            if (!VirtualPlatform.initialized) {
                // initialized is set after the provider and application, so if constructing
                // AbilityProviderImpl throws, a later startLaunch tries again.
                VirtualPlatform.abilityProvider = new AbilityProviderImpl();
                VirtualPlatform.application = application;
                VirtualPlatform.initialized = true;
            }

        } catch (Exception e) {
            AdapterLog.error(TAG, "init() virtualPlatformException:"
                    + Log.getStackTraceString(e));
        }

        initFoundationAbility(application);
    }

    /**
     * setApplication runs before the bInit check, so every call replaces the stored Application,
     * even when init has already run.
     */
    public void init(Application application, String configfile) {
        AdapterEnv.setApplication(application);

        if (bInit) {
            AdapterLog.error(TAG, "init() has init");
            return;
        }
        AdapterLog.info(TAG, "init() application:" + application);

        // The config is loaded before startLaunch, which installs AppGlobalConfig into
        // AppInterfaces.
        AppGlobalConfig.getInstance().load();

        startLaunch(application);

        bInit = true;
    }

    /**
     * Each call sets the Activity in both AdapterEnv and AMapAppGlobal and runs every deferred
     * task again. This class fills deferredTasks only during init, so initActivity called before
     * init runs no INIT_MEDIA task.
     */
    public void initActivity(Activity activity) {
        AdapterEnv.setActivity(activity);
        AMapAppGlobal.setActivity(activity);

        LifeHooks.manager().onForeground(activity.getClass());

        // The deferred tasks run once the main view is up.
        for (TaskKey key : AmapLaunchTaskScheduler.INSTANCE.deferredTasks.keySet()) {
            AmapLaunchTaskScheduler.runTask(key);
        }
    }

}
