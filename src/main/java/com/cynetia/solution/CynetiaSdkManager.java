/*
 * Sets up a navigation SDK in two stages: initApplication runs on the main thread while the
 * Application is created, and initActivity runs once an activity exists. initApplication stores
 * the application and applies the language. It restores cached cloud configs from the
 * "log_cloud_control_space" preferences into CloudConfigManager, starts logging and module
 * assembly, and derives the IPv6 switch and allowed path set in NetworkRules from the "network"
 * config. initActivity uses the static flags applicationInitialized and foregroundEntered to run a
 * simulated foreground entry at most once, then wires the MockSessionController held by
 * NaviContext into the engine, mock faces and simulator, and pushes debug preference values as
 * engine config. release undoes those observer registrations and releases all map views.
 */
package com.cynetia.solution;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.amap.AppInterfaces;
import com.amap.api.services.network.SLog;
import com.amap.api.services.network.SdkLogger;
import com.amap.api.services.network.SdkDebugSwitch;
import com.amap.api.services.network.StringConcatUtils;
import com.amap.api.services.network.SdkLifeEvents;
import com.amap.api.services.network.SLogResults;
import com.amap.api.services.network.NetworkDebugFlag;
import com.amap.api.services.network.RequestFilter;
import com.amap.api.services.network.SdkLanguage;
import com.amap.api.services.network.EyrieConfigListener;
import com.amap.api.services.network.ScreenOnHelper;
import com.amap.api.services.network.MainThreadUtils;
import com.amap.api.services.network.SdkRequestFilter;
import com.amap.api.services.core.ServiceSettings;
import com.amap.bundle.cloudconfig.CloudConfigServiceImpl;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.jni.eyrie.amap.tbt.LogErrorMonitor;
import com.autonavi.jni.eyrie.amap.tbt.NaviManager;
import com.autonavi.jni.eyrie.amap.tbt.mock.MockFace;
import com.autonavi.jni.eyrie.amap.tbt.mock.MockPlaybackConfig;
import com.autonavi.jni.eyrie.amap.tbt.simulator.NaviSimulatorFace;
import com.autonavi.jni.startup.AppLifeCycle;
import com.autonavi.minimap.ajx3.loader.reflect.Ajx3NativeResourceLoader;
import com.autonavi.minimap.lifehook.LifeHooks;
import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.navisdk.assembly.AssemblyManager;
import com.cynetia.navisdk.assembly.LanguageManager;
import com.cynetia.navisdk.assembly.business.AssembleLocation;
import com.cynetia.navisdk.assembly.business.CynetiaAudioManager;
import com.cynetia.navisdk.jni.CynetiaNetworkHelper;
import com.cynetia.navisdk.mock.MockNaviReceiver;
import com.cynetia.navisdk.slog.SExceptionLog;
import com.cynetia.navisdk.slog.SLogCore;
import com.cynetia.navisdk.utils.AdCodeCache;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.navisdk.utils.CynetiaNaviLanguageHelper;
import com.cynetia.solution.ajxmodule.utils.AjxBitmapHelper;
import com.cynetia.solution.ajxmodule.utils.AjxLocalImageListener;
import com.cynetia.solution.alc.SLogManager;
import com.cynetia.solution.alc.net.NetworkServiceImpl;
import com.cynetia.solution.cloudconfig.CloudConfigManager;
import com.cynetia.solution.cloudconfig.bean.BaseCloudConfig;
import com.cynetia.solution.cloudconfig.bean.NetworkCloudConfig;
import com.cynetia.solution.map.CynetiaMapManager;
import com.cynetia.solution.service.CynetiaServiceManager;
import com.cynetia.solution.service.interfaces.IAjxBitmapLoader;
import com.cynetia.solution.service.interfaces.ISdkInfoService;
import com.cynetia.solution.service.interfaces.LanguageType;
import com.cynetia.solution.service.interfaces.attribute.SDKInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.MockSessionController;
import unnamed.NaviContext;
import unnamed.NetworkRules;
import unnamed.OverseaConfig;

/**
 * SDK initialization management
 *
 */
public class CynetiaSdkManager {
    public static final String TAG = "CynetiaSdkManager";


    /**
     * Whether the Application has been initialized
     */
    public static boolean applicationInitialized = false;
    /**
     * Whether the foreground stimulation has been completed
     */
    public static boolean foregroundEntered = false;

    /**
     * Mock navigation receiver, registered once on the application context
     */
    private static MockNaviReceiver mockNaviReceiver;

    /**
     * attachBaseContext
     * @param context context
     * @return context
     */
    public static Context attachBaseContext(Context context) {
        // The host must return this context from its own attachBaseContext, because the language
        // is applied to the returned context, not to the one passed in.
        return SdkLanguage.applyTo(context);
    }

    /**
     * Registers an empty observer on the process lifecycle.
     */
    public static void onApplicationCreate() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
        });
    }

    /**
     * <p>
     *     It must be called in application OnCreate.
     *      It must be in the main process
     */
    public static void initApplication(Application application) {
        // Passes LANG_NULL, so the overload below forwards its getValue() to LanguageManager and
        // keeps the services language at "zh-CN", because LANG_NULL is excluded there.
        initApplication(application, LanguageType.LANG_NULL);
    }

    /**
     * <p>
     *     It must be called in application OnCreate.
     *      It must be in the main process
     *
     * @param language Currently incoming language
     */
    public static void initApplication(Application application, LanguageType language) {
        // Throws before any state is touched, so applicationInitialized stays false and a later
        // initActivity skips the simulated foreground entry.
        if(!MainThreadUtils.isMainThread()){
            throw new RuntimeException("initApplication must be called in main thread");
        }
        // Stored first because every later SharedPreferences read in this method goes through
        // AdapterEnv.getApplication().
        AdapterEnv.setApplication(application);

        //Language switching
        String lang = "";
        // A null language leaves lang as the empty string, which is then passed on unchanged to
        // LanguageManager, the log line and AssemblyManager.init.
        if (language != null) {
            lang = language.getValue();
        }
        LanguageManager.setLanguage(lang);

        NetworkServiceImpl.getInstance().register(application);

        //Restore cached cloud configs
        CloudConfigManager manager = CloudConfigManager.Holder.INSTANCE;
        // The map is created only when absent, so a repeated call keeps entries already loaded,
        // and put replaces entries under the same key.
        if (manager.configCache == null) {
            manager.configCache = new HashMap<>(8);
        }
        // For each registered key, the cached string in "log_cloud_control_space" is turned into
        // an instance of the mapped class through its public String constructor. Keys whose cached
        // value is missing or empty get no entry.
        Iterator iterator = CloudConfigManager.configClasses.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            try {
                String key = (String) entry.getKey();
                String cached = AdapterEnv.getApplication().getSharedPreferences("log_cloud_control_space", Context.MODE_PRIVATE)
                        .getString(key, null);
                if (!TextUtils.isEmpty(cached)) {
                    BaseCloudConfig cloudConfig = (BaseCloudConfig) ((Class) entry.getValue()).getConstructor(String.class)
                            .newInstance(cached);
                    manager.configCache.put((String) entry.getKey(), cloudConfig);
                }
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
                // A class without a public String constructor, or whose constructor throws, is
                // logged here and skipped, and the loop continues with the next key.
                SExceptionLog.e("sctxCloudConfig", "init", e, true);
            }
        }
        // rawConfigs keeps the raw string for every stored key, including keys that have no
        // registered config class.
        if (manager.rawConfigs == null) {
            manager.rawConfigs = new HashMap<>(8);
        }
        // This entry holds a JSON array of key names, for example ["network","engine_a"], and each
        // name is then looked up in the same preferences file.
        String allKeys = AdapterEnv.getApplication().getSharedPreferences("log_cloud_control_space", Context.MODE_PRIVATE)
                .getString("all_cloud_config_key", null);
        if (!TextUtils.isEmpty(allKeys)) {
            try {
                JSONArray keyArray = new JSONArray(allKeys);
                for (int i = 0; i < keyArray.length(); i++) {
                    String key = keyArray.getString(i);
                    // A key listed in the array but never stored yields null, and that null is put
                    // into rawConfigs as is.
                    manager.rawConfigs.put(key,
                            AdapterEnv.getApplication().getSharedPreferences("log_cloud_control_space", Context.MODE_PRIVATE)
                            .getString(key, null));
                    // Keys with the "engine_" prefix are additionally copied, with the same raw
                    // value, into CloudConfigServiceImpl.
                    if (key.startsWith("engine_")) {
                        CloudConfigServiceImpl.getInstance()
                                .addKeyValue(key,
                                AdapterEnv.getApplication().getSharedPreferences("log_cloud_control_space", Context.MODE_PRIVATE)
                                .getString(key, null));
                    }
                }
            } catch (JSONException e) {
                // a malformed key list leaves the remaining cache empty
            }
        }

        SLogManager.getInstance().initSLog(application);

        SLog.i(TAG, "initApplication",
                "|language:" + lang + "|isInternationalBuildType:" + AdapterEnv.isInternationalBuildType());

        //Module Initialization
        AssemblyManager.getInstance().init(application, lang);
        // Both privacy display flags and privacy consent are set to true unconditionally, before
        // the language and network settings below.
        ServiceSettings.updatePrivacyShow(application, true, true);
        ServiceSettings.updatePrivacyAgree(application, true);

        SdkLogger.report(ALCLogLevel.LOG_INFO, "sctxInit", "life", "start", "cloudStart");

        //Initialize plugin dependent service implementation
        CynetiaNetworkHelper.getInstance().setHostListener(NetworkDebugFlag::isEnabled);
        Ajx3NativeResourceLoader.setAjxLocalImageListener(new AjxLocalImageListener());

        // ajxLang defaults to "zh-CN"; only a non-null language other than LANG_NULL and
        // LANG_ZH_HANS replaces it with language.getValue().
        String ajxLang = "zh-CN";
        if(language!=null && language !=LanguageType.LANG_NULL && language !=LanguageType.LANG_ZH_HANS){
            ajxLang = language.getValue();
         }
        ServiceSettings.getInstance().setLanguage(ajxLang);

        //Build the network path whitelist.
        HashSet<String> whiteList = new HashSet<>();
        // The set always starts with this path, and the cloud config below can only add to it.
        whiteList.add("plan/route/driving");

        //Obtain the network cloud control configuration.
        NetworkCloudConfig config = (NetworkCloudConfig) CloudConfigManager.Holder.INSTANCE.getCloudConfig("network");
        // Without a restored "network" config, NetworkRules.ipv6Disabled is left as it was and the
        // whitelist holds only the default path.
        if (config != null) {
            ArrayList<String> adcodeIpv6List = config.getDisableIpv6AdcodeList();
            boolean ipv6disable = false;
            String adcode = AdCodeCache.getAdCode();
            // Only the first two characters of the adcode are compared. For example, adcode
            // "440300" becomes "44", which disables IPv6 if "44" is listed. An empty or
            // one-character adcode, or an empty list, leaves ipv6disable false.
            if (!TextUtils.isEmpty(adcode) && adcodeIpv6List != null && !adcodeIpv6List.isEmpty()
                    && !TextUtils.isEmpty(adcode) && adcode.length() >= 2) {
                adcode = adcode.substring(0, 2);
                if (adcodeIpv6List.contains(adcode)) {
                    ipv6disable = true;
                    // A matching region is sent through report, while a non-matching one only goes
                    // through log.
                    SdkLogger.report(ALCLogLevel.LOG_INFO,"CynetiaNetworkUtils","isAdcodeDisableIpv6","",
                            StringConcatUtils.concat(adcode," disable ipv6"));
                    
                } else {
                    ipv6disable = false;
                    SdkLogger.log(ALCLogLevel.LOG_INFO,"CynetiaNetworkUtils","isAdcodeDisableIpv6","",
                            StringConcatUtils.concat(adcode," enable ipv6"));
                    
                }
            }

            boolean ipv6AllDisable = config.isDisableIpv6();
            SdkLogger.log(ALCLogLevel.LOG_INFO,"CynetiaNetworkUtils", "setLogProxy", "",
                    "isAdcodeDisableIpv6: " + ipv6disable
                            + " isAllDisableIpv6: " + ipv6AllDisable);


            // IPv6 is disabled when either the region prefix matched or the config turns it off
            // for every region.
            NetworkRules.ipv6Disabled = ipv6disable || ipv6AllDisable;
            ArrayList<String> list = config.getAllowPathList();
            // Extra paths from the config are merged in; since this is a HashSet, duplicates of
            // the default path collapse.
            if(list!=null && !list.isEmpty()){
                whiteList.addAll(list);
            }
        }
        SdkLogger.log(ALCLogLevel.LOG_DEBUG,"CynetiaNetworkUtils", "setLogProxy", "",
                    "whiteList: " + whiteList);

        //Updating the custom whitelist.
        if (whiteList.isEmpty()) {
            NetworkRules.allowedPaths = new HashSet<>();
        } else {
            // A copy is stored, so NetworkRules.allowedPaths does not share the local set.
            NetworkRules.allowedPaths = new HashSet<>(whiteList);
        }
        // The new filter is installed only after both NetworkRules fields have been assigned
        // above.
        SdkRequestFilter.Holder.instance.filter = new RequestFilter();
       
        // Set last, so initActivity treats the application as initialized only if every step above
        // finished without throwing.
        applicationInitialized = true;
    }

    /**
     * Pre start with activity
     *
     * @param activity activity
     */
    public static void initActivity(Activity activity) {
        // The simulated foreground entry runs at most once per process. foregroundEntered is set
        // only inside the inner branch, so a call made before initApplication completes just
        // warns, and a later call retries.
        if(!foregroundEntered) {
            SLog.w(TAG, "initActivity", "not init Foreground");
            //If application-initialized，Then the foreground process will be simulated first.
            if (applicationInitialized) {
                SLogManager.getInstance().upload(1);
                SdkLogger.report(ALCLogLevel.LOG_INFO, "sctxInit", "life", "front", "onFront");
                AppLifeCycle.onEnterForeground();
                AppInterfaces.getLocationService().vAppEnterForeBack(true);
                // The hook receives the class of the activity held by AdapterEnv, which need not
                // be the activity argument, and is skipped when none is held.
                if (AdapterEnv.getActivity() != null) {
                    LifeHooks.manager().onForeground(AdapterEnv.getActivity().getClass());
                }
                SdkLifeEvents.Holder.instance.add("onFront");
                foregroundEntered = true;
            }
        }

        //Log collection of version information.
        ISdkInfoService iSdkInfoService = CynetiaServiceManager.getService(ISdkInfoService.class);
        if (iSdkInfoService != null) {
            SLogResults.e("sdkInfo", "sdkInfo", iSdkInfoService.getSDKInfo());
        }
        SLog.i(TAG, "initActivity", "activity:" + activity.hashCode());

        // Runs on every initActivity call, after initApplication has already filled configCache
        // and rawConfigs from preferences.
        CloudConfigManager.Holder.INSTANCE.init();

        ScreenOnHelper.keepScreenOn(activity);
        AssemblyManager.getInstance().initActivity(activity);
        AssembleLocation.init();

        AppInterfaces.getLocationService().vAppCreate();

        //Record scene initialization
        NaviContext naviContext = NaviContext.getInstance();
        // This single recorder from the NaviContext singleton is shared with release(), which
        // unregisters the same handler and clears the same observers.
        MockSessionController recorder = naviContext.sessionController;
        // The handler is created and registered only while the field is null, so repeated calls do
        // not register it twice with NaviManager; release() nulls it again.
        if (recorder.naviEventHandler == null) {
            // recorder.new builds an inner-class instance bound to this recorder.
            recorder.naviEventHandler = recorder.new NaviEventHandler();
            NaviManager.getInstance().registerEventReceiver(recorder.naviEventHandler);
        }
        // The activity's hashCode becomes the scene type and the first argument of every setConfig
        // below, so each new activity overwrites it.
        recorder.recordingSceneType = activity.hashCode();

        // Each mock and debug switch below is read from the "SharedPreferences" file and is false
        // when the key is absent.
        MockSessionController.configureMockRecord(new MapSharePreference(
                "SharedPreferences").sharedPrefs().
                getBoolean("com_amap_bundle_horus_mock_record_video", false));
        final boolean mockVideo = new MapSharePreference(
                "SharedPreferences").sharedPrefs().
                getBoolean("com_amap_bundle_horus_mock_playback_video", false);
        MockPlaybackConfig config1 = new MockPlaybackConfig();
        config1.enableScreenRecording = mockVideo;
        MockFace.setMockPlaybackConfig(config1);
        recorder.configureMockCase(new MapSharePreference("SharedPreferences").sharedPrefs().
                getBoolean("com_amap_bundle_horus_mock_use_system_logscreenshot", false));

        // The same recorder is registered as screen recorder, record observer, playback observer
        // and simulator observer; release() sets all four back to null.
        MockFace.setMockScreenRecorder(recorder);
        MockFace.setMockRecordObserver(recorder);
        MockFace.setMockPlaybackObserver(recorder);
        NaviSimulatorFace.setObserver(recorder);

        // x% report probablity, if x == 0 no set report.
        final int x = 80;
        // x is fixed at 80, so this config is always sent with the string "[80]".
        if (x != 0) {
            NaviManager.getInstance().setConfig(recorder.recordingSceneType, 950,
                    String.format("[%d]", x));
        }

        int zoomLevel = 0;
        // Sends "0" under id 1521, and the dynamic scale flag below is sent under the same id
        // right after it.
        NaviManager.getInstance().setConfig(recorder.recordingSceneType, 1521,
                String.format(Locale.getDefault(), "%d", zoomLevel));

        boolean isDebugVersion = new MapSharePreference("SharedPreferences").
                sharedPrefs().getBoolean("com_amap_bundle_horus_dynamic_scale_debug", false);

        // Each boolean is mapped to 1 or 0 and formatted as a decimal string with the default
        // locale.
        int dynamicScaleDebug = isDebugVersion ? 1 : 0;
        NaviManager.getInstance().setConfig(recorder.recordingSceneType, 1521,
                String.format(Locale.getDefault(), "%d", dynamicScaleDebug));

        isDebugVersion = new MapSharePreference("SharedPreferences").
                sharedPrefs().getBoolean("com_amap_bundle_horus_camera_debug", false);

        int cameraAnimationDebug = isDebugVersion ? 1 : 0;
        NaviManager.getInstance().setConfig(recorder.recordingSceneType, 1538,
                String.format(Locale.getDefault(), "%d", cameraAnimationDebug));

        isDebugVersion = new MapSharePreference("SharedPreferences").
                sharedPrefs().getBoolean("com_amap_bundle_horus_card_debug", false);
        int isRenderDebug = isDebugVersion ? 1 : 0;
        // Some flags are wrapped in a one-field JSON object; for example, card debug turned on
        // produces {"isRenderDebug":1}.
        NaviManager.getInstance().setConfig(recorder.recordingSceneType, 1523,
                String.format(Locale.getDefault(), "{\"isRenderDebug\":%d}", isRenderDebug));

        isDebugVersion = new MapSharePreference("SharedPreferences").
                sharedPrefs().getBoolean("com_amap_bundle_horus_draw_all_texture", false);
        int isDrawAllTextureDebug = isDebugVersion ? 1 : 0;
        NaviManager.getInstance().setConfig(recorder.recordingSceneType, 1555,
                String.format(Locale.getDefault(), "{\"isDrawAllTextureDebug\":%d}", isDrawAllTextureDebug));

        isDebugVersion = new MapSharePreference("SharedPreferences").
                sharedPrefs().getBoolean("com_amap_bundle_horus_mock_use_local_tts", false);
        int isLocalTTS = isDebugVersion ? 1 : 0;
        NaviManager.getInstance().setConfig(recorder.recordingSceneType, 331,
                String.format(Locale.getDefault(), "%d", isLocalTTS));

        activity.getApplicationContext();
        // release() removes this listener from the "engine_eyrie" key of the cloud config service.
        naviContext.sessionController.cloudConfigListener = new EyrieConfigListener(naviContext.sessionController);

        // 导入引擎LOG透传初始化
        int isDebugDebug = new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences).
                getBooleanValue("sp_key_logerror_monitor", false) ? 1 : 0;
        // The monitor flag comes from "sp_key_logerror_monitor" as 1 or 0, and the other three
        // arguments are fixed at -1.
        LogErrorMonitor.getInstance().setLogErrorRunningParam(isDebugDebug, -1, -1, -1);

        // The lambda queries NetworkServiceImpl on each call, so the network info it returns is
        // whatever is current at that moment.
        SLogCore.getInstance().setNetInfoListener(() -> {
            return NetworkServiceImpl.getInstance().getNetworkInfo();
        });

        // Voice files are checked before the audio manager is initialized, and both run only for
        // international builds.
        if (AdapterEnv.isInternationalBuildType()) {
            CynetiaAudioManager.getInstance().checkVoiceFile();
            CynetiaAudioManager.getInstance().init();
        }

        if (SdkDebugSwitch.Holder.instance.on) {
            SdkLifeEvents.Holder.instance.setDebug(true);
        }

        // The receiver is registered at most once per process, since the static field is filled
        // before registration, and never when the engine build type code is 0.
        if(SDKInfo.getEngineBuildTypeCode() != 0 && mockNaviReceiver == null){
            MockNaviReceiver receiver = new MockNaviReceiver();
            mockNaviReceiver = receiver;
            // Registered on the application context rather than the activity, so its lifetime is
            // tied to the application, not to this activity.
            Context appContext = activity.getApplicationContext();
            IntentFilter filter = new IntentFilter("com.cynetia.MOCK_ACTION");
            // From Android 13 a runtime-registered receiver must declare whether it is exported;
            // RECEIVER_EXPORTED lets broadcasts from other apps reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(receiver, filter,  Context.RECEIVER_EXPORTED);
            } else {
                appContext.registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * ajxBitmapLoader
     *
     * @param ajxBitmapLoader IAjxBitmapLoader
     */
    public static void setAjxBitmapLoader(IAjxBitmapLoader ajxBitmapLoader) {
        // A null loader is only warned about and is still passed on to AjxBitmapHelper.
        if (ajxBitmapLoader == null) {
            SLog.w("sctxInit", "setAjxBitmapLoader", "ajxBitmapLoader is null");
        }
        AjxBitmapHelper.getInstance().setAjxBitmapLoader(ajxBitmapLoader);
    }

    /**
     * Call this method when switching between domestic and international environments
     * @param oversea Whether to switch to oversee mode
     */
    public static void switchOversea(boolean oversea) {
        // The flag and the language helper are updated together; neither call reruns any of the
        // initialization above.
        OverseaConfig.oversea = oversea;
        //dynamic switch
        CynetiaNaviLanguageHelper.setIsInternational(oversea);
    }

    /**
     * notifyLocationPermissionChanged
     */
    public static void notifyLocationPermissionChanged() {
        AppInterfaces.getLocationService().notifyPermissionChanged();
    }

    /**
     * Releases the navigation observers and all map views
     */
    public static void release() {
        //Remove the listener 
        NaviContext naviContext = NaviContext.getInstance();
        AdapterEnv.getApplication();
        MockSessionController recorder = naviContext.sessionController;
        // The handler is unregistered only if one was registered, and nulling it lets a later
        // initActivity register a fresh one.
        if (recorder.naviEventHandler != null) {
            NaviManager.getInstance().unregisterEventReceiver(recorder.naviEventHandler);
            recorder.naviEventHandler = null;
        }
        // Removes the listener created in initActivity from the "engine_eyrie" key, before the
        // mock faces and simulator observers are cleared.
        AppInterfaces.getCloudConfigService().removeListener("engine_eyrie", recorder.cloudConfigListener);
        MockFace.setMockScreenRecorder(null);
        MockFace.setMockRecordObserver(null);
        MockFace.setMockPlaybackObserver(null);
        NaviSimulatorFace.setObserver(null);
        //Release all MAP Views
        CynetiaMapManager.getInstance().releaseAllMapView();
    }
}
