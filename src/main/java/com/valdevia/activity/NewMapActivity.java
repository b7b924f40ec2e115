/*
 * Hosts the Ajx map UI. onActivityCreate sends users who have not agreed to privacy to
 * SplashActivity; otherwise it builds an IntentRouter, initialises EngineService and runs
 * initializeAfterPrivacy, which sets lifecycleReady and creates the PageContainer, the screen
 * receiver and the background listener. While lifecycleHelper is not exiting, the host lifecycle
 * callbacks forward to EngineService, and they touch pageManager only once lifecycleReady is true.
 * An incoming intent is kept in pendingIntent while appHost is null, queued in pendingIntents
 * until onContextReady marks the Ajx context shown, or routed straight to appHost. The static
 * exitOnForeground flag and mainHandler messages tie foreground and background changes to the
 * background toast and to exit cleanup.
 */
package com.valdevia.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.SearchEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.map.core.MapHostActivity;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.ajx3.util.StringUtils;
import com.valdevia.ajx3.Ajx3DialogPage;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.modules.ModuleAmapApp;
import com.valdevia.ajx3.modules.ModuleSchemeTest;
import com.valdevia.android.cloud.api.ICloudConfigService;
import com.valdevia.android.migrate.api.IBundleMigrateService;
import com.valdevia.android.multicloud.api.IMultiCloudService;
import com.valdevia.android.pages.api.IPagesService;
import com.valdevia.android.permission.api.IPermissionService;
import com.valdevia.android.toast.api.IToastService;
import com.valdevia.business.wing.WingActivity;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import floatingwindow.ModuleFloatingWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AjxPageCallback;
import unnamed.LaunchConfig;
import unnamed.AppInitializer;
import unnamed.ArchiveChecker;
import unnamed.BackgroundChecker;
import unnamed.ChannelState;
import unnamed.ConfigLoadSwitch;
import unnamed.DeviceCheck;
import unnamed.EngineService;
import unnamed.ErrorReporter;
import unnamed.EnvironmentChecker;
import unnamed.EventBus;
import unnamed.ExitController;
import unnamed.HostLifecycle;
import unnamed.IntentRouter;
import unnamed.ListenerRegistry;
import unnamed.ModuleInit;
import unnamed.ModuleRegistry;
import unnamed.NetworkType;
import unnamed.OfflineWebCache;
import unnamed.PageConfig;
import unnamed.PageContainer;
import unnamed.PageContext;
import unnamed.AppPageLifecycle;
import unnamed.PageStack;
import unnamed.SchemeChecker;
import unnamed.SdkManager;
import unnamed.ServiceLocator;
import unnamed.StartupTasks;
import unnamed.TinkerPatchUpdater;
import unnamed.TopActivityHolder;
import unnamed.Analytics;

public class NewMapActivity extends WingActivity implements HostLifecycle, AjxPageCallback, MapHostActivity {
    /**
     * Shared by all instances. initializeAfterPrivacy sets it, and cleanupOnExit and finishDestroy
     * clear it; resumePendingIntent acts only while it is true.
     */
    public static boolean exitOnForeground;

    /**
     * Created in initPageAndReceiver, so registerScreenReceiver depends on that having run;
     * screenReceiverRegistered tracks whether it is registered.
     */
    public BroadcastReceiver screenReceiver;

    /**
     * Holds the activity only weakly. Message 100 is posted by the background listener and removed
     * on foreground or exit.
     */
    public final Handler mainHandler = new BackgroundToastHandler(this);
    /**
     * Kept so that a later registration or finishDestroy can unregister the same instance.
     */
    public AppPageLifecycle.LifecycleListener backgroundListener;
    /**
     * Null until initPageAndReceiver runs, and set back to null in the non-single-instance path of
     * finishDestroy; callers check lifecycleReady first.
     */
    public PageContainer pageManager;

    public boolean screenReceiverRegistered = false;
    /**
     * Read once from LaunchConfig in the constructor. When true, onActivityCreate finishes the
     * activity and exits the process.
     */
    public final boolean singleInstance;
    /**
     * Set at the end of initPageAndReceiver; resumeDeferredTasks requires it before running the
     * Tinker update check.
     */
    public boolean fragmentContainerReady = false;
    /**
     * Guards every path that uses pageManager or dispatches to pages. initializeAfterPrivacy sets
     * it once and returns early on any repeat call.
     */
    public boolean lifecycleReady = false;
    public IntentRouter appHost;
    /**
     * Single intent saved by handleBackgroundAjxIntent while appHost is null;
     * scheduleIntentDispatch prefers it when the launch intent carries neither data nor action.
     */
    public Intent pendingIntent = null;
    /**
     * FIFO queue of intents with data that arrive before the Ajx context is shown; onContextReady
     * drains it.
     */
    public Deque<Intent> pendingIntents = new ArrayDeque<>();
    /**
     * Set to true in onContextReady and never reset here, so from then on dispatchOrQueueIntent
     * routes directly.
     */
    public boolean ajxShown;
    public boolean hostPaused;
    public final DeviceCheck lifecycleHelper = new DeviceCheck(this);


    /**
     * Static nested class holding a WeakReference, so delayed messages do not keep a finished
     * activity reachable.
     */
    public static class BackgroundToastHandler extends Handler {
        public final WeakReference<NewMapActivity> activityRef;

        public BackgroundToastHandler(NewMapActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            NewMapActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Message 100 is sent 500 ms after a background event. If onForeground runs first, the
            // message is removed and no toast appears.
            if (message.what == 100) {
                ICloudConfigService cloudConfigService = ServiceLocator.getService(ICloudConfigService.class);
                // The cloud switch defaults to true, so the toast still shows when the config is
                // missing.
                boolean appSwitchOn = cloudConfigService.isOpen("ajx_cloud_appSwitch", true);
                if (!appSwitchOn) {
                } else {
                    // The toast text is the app name followed by a notice that the app has gone to
                    // the background.
                    ServiceLocator.getService(IToastService.class).showLongToast(activity.getString(com.autonavi.minimap.common.R.string.app_name) + "已进入后台");
                }

            }
        }
    }

    public NewMapActivity() {
        super();
        // Runs during construction, before attachBaseContext, which is why it reads the global
        // application rather than this activity's context.
        this.singleInstance = LaunchConfig.getInstance(AMapAppGlobal.getApplication()).isSingleInstance();
    }

    public static Handler getMainHandler(NewMapActivity activity) {
        return activity.mainHandler;
    }

    /**
     * Reads securityCheckSwitch from the ajx_cloud_nativeDepend JSON. Only the value 1 turns it
     * on, so {"securityCheckSwitch":2} gives false; any parse or lookup failure is reported and
     * also yields false.
     */
    public static boolean isSecurityCheckSwitchOn() {
        boolean switchOn = false;
        try {
            String config = ServiceLocator.getService(ICloudConfigService.class).getStrConfig("ajx_cloud_nativeDepend", "");
            int securityCheckSwitch = new JSONObject(config).optInt("securityCheckSwitch", 0);
            if (securityCheckSwitch == 1) switchOn = true;
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return switchOn;
    }

    public static boolean isHtAbilityEnabled() {
        boolean enabled = true;
        try {
            // Returns false only when the current channel is listed in
            // YYHOT.AndroidHTAbilityDisable of the ajx_cloud_nativeCloud config. For example,
            // channel "abc" with {"YYHOT":{"AndroidHTAbilityDisable":["abc"]}} gives false. A
            // missing key leaves the result true, and a parse failure is reported and keeps the
            // value reached so far.
            ICloudConfigService service =
                    ServiceLocator.getService(ICloudConfigService.class);
            String config = service .getStrConfig("ajx_cloud_nativeCloud", "");
            if (TextUtils.isEmpty(config)) {
            } else {
                JSONObject yyhot = (new JSONObject(config)).optJSONObject("YYHOT");
                if (yyhot != null) {
                    JSONArray disabledChannels = yyhot.optJSONArray("AndroidHTAbilityDisable");
                    if (disabledChannels != null) {
                        for (int i = 0; i < disabledChannels.length(); ++i) {
                            String channel = disabledChannels.get(i).toString();
                            // There is no break, so the whole array is scanned. Any match sets
                            // false and nothing sets it back to true.
                            if (ChannelState.getChannel().contentEquals(channel)) {
                                enabled = false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return enabled;
    }

    private void dispatchIntent(Intent intent) {
        // Posted by scheduleIntentDispatch. The intent is dropped when the activity is finishing
        // or when the data URI is missing or opaque; pendingIntent is cleared only after the
        // intent was dispatched or queued.
        if (!this.isFinishing()) {
            Uri uri = intent.getData();
            if (!(uri == null)) {
                if (!uri.isOpaque()) {
                    // App-scheme links are marked as not coming from inside the app before they
                    // are dispatched.
                    if (SchemeChecker.isAppScheme(uri.getScheme())) {
                        intent.putExtra("from_inner", false);
                    }

                    this.dispatchOrQueueIntent(intent);
                    this.pendingIntent = null;
                }
            }
        }
    }

    public static boolean isSecurityCheckRequired() {
        return isSecurityCheckSwitchOn();
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Published before onActivityCreate runs, so AMapAppGlobal sees this activity from the
        // moment its context is attached.
        AMapAppGlobal.setActivity(this);
    }

    @Override
    public boolean isHostPaused() {
        return this.hostPaused;
    }

    @Override
    public boolean isPaused() {
        return this.hostPaused;
    }

    // 启动pendingIntent
    public final void scheduleIntentDispatch() {
        // Does nothing until onActivityCreate has built appHost.
        if (this.appHost == null) {
            return;
        }
        Intent intent = this.getIntent();
        // Picks pendingIntent only if one is saved and the current intent is null or has neither
        // data nor action. A launcher intent with an action and no data therefore keeps
        // getIntent().
        final Intent target = this.pendingIntent != null &&
                (intent == null || (intent.getData() == null &&
                        intent.getAction() == null))
                ? this.pendingIntent : intent;

        // Dispatch is deferred by 150 ms on mainHandler rather than run inline; the lambda
        // captures the target chosen now.
        mainHandler.postDelayed(() -> dispatchIntent(target), 150);
    }

    public void forwardOsResult(EventBus.EventType event) {
        EventBus.send(this, event);
    }

    @Override
    public void onAjxPageClosed() {
        // Ignored while lifecycleHelper is exiting; otherwise it calls the empty onPreDestroyHook.
        DeviceCheck helper = this.lifecycleHelper;
        if (helper.exiting) return;
        this.onPreDestroyHook();
    }

    public final void clearLaunchIntent(Intent intent) {
        if (intent == null) return;
        int flags = intent.getFlags();
        // 1048576 is Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY. Only for such relaunches from
        // recents is the data cleared, the action set empty and an empty extras bundle merged in.
        if ((flags & 1048576) != 1048576) {
            return;
        } else {
            intent.setData(null);
            intent.setAction("");
            intent.putExtras(new Bundle());
            return;
        }
    }

    public final void resumePendingIntent() {
        // Acts only after initializeAfterPrivacy has set the static flag, and only while no exit
        // cleanup has cleared it.
        if(NewMapActivity.exitOnForeground){
            clearLaunchIntent(this.getIntent());
            scheduleIntentDispatch();
            SdkManager.getInstance().onSdkStart();
        }
    }

    @Override
    public void onAjxDestroy() {
        // Ajx destruction is ignored during exit. Otherwise the engine is told first, and
        // finishDestroy runs only if initialisation had completed.
        boolean isExiting = this.lifecycleHelper.exiting;
        if (isExiting) {
            return;
        } else {
            ServiceLocator.getService(EngineService.class).notifyAjxDestroy();
            boolean ready = this.lifecycleReady;
            if (ready) {
                this.finishDestroy();
            }

            return;
        }
    }

    public final void unregisterBackgroundListener() {
        AppPageLifecycle.LifecycleListener listener = this.backgroundListener;
        if (!(listener == null)) {
            ListenerRegistry.unregister(listener);
        }
    }

    @Override
    public void onHostResume() {
        {
            // Set before the exiting check, so the global activity reference is refreshed even
            // during exit.
            AMapAppGlobal.setActivity(this);
            if (this.lifecycleHelper.exiting) return;

            ServiceLocator.getService(EngineService.class).notifyHostResume();
            ModuleRegistry.getInstance().resume();
            ServiceLocator.getService(IMultiCloudService.class).checkRequestAPI();
            Analytics.init();
            Analytics.trackEvent("onActivityResume",null);
            // Cleared here and set in onHostPause; isHostPaused and isPaused report it.
            this.hostPaused = false;
            // Deferred work (plugins, screen receiver, page resume) runs only after the
            // privacy-gated initialisation.
            if (this.lifecycleReady) {
                this.resumeDeferredTasks();
            }

        }
    }

    // 进入时，需要执行的
    public final void initializeAfterPrivacy() {
        // Makes the method idempotent. The flag is set before the initialisers run, so they can
        // rely on lifecycleReady being true.
        if (this.lifecycleReady) {
            return;
        }

        this.lifecycleReady = true;
        exitOnForeground = true;
        // initPageAndReceiver creates pageManager and screenReceiver, which the resume and pause
        // paths use. resumePendingIntent comes last, and because exitOnForeground was just set, it
        // always schedules dispatch.
        this.initMainFragmentContainer();
        this.initPageAndReceiver();
        this.resumePendingIntent();
    }

    public boolean cleanupOnExit() {
        // Clearing the static flag stops resumePendingIntent from acting. The handler purge drops
        // the pending background toast, and the channel state is reset. The method always returns
        // true.
        exitOnForeground = false;
        ServiceLocator.getService(IToastService.class).cancel();
        this.mainHandler.removeCallbacksAndMessages(null);
        ChannelState.reset();
        ChannelState.setCurrent(null);
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            ArchiveChecker.check();
        }
        return true;
    }

    public final void dispatchConfigurationChange(Configuration configuration) {
        PageStack.onConfigurationChanged(configuration);
    }

    public final void dispatchOrQueueIntent(Intent intent) {
        if (!this.ajxShown) {
            // Before the Ajx context is shown, a null intent or one without data is dropped and
            // any other intent is queued; afterwards each intent goes straight to appHost.route.
            if (intent == null) {
            } else if (intent.getData() == null) {
            } else {
                this.pendingIntents.add(intent);
            }
        } else {
            this.appHost.route(intent);
        }
    }

    @Override
    public void onResult(String path) {
        DeviceCheck helper = this.lifecycleHelper;
        if (helper.exiting) {
            return;
        }

        // The path is sent to the engine as an exitPageStack event, stored under the "path" key.
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        ServiceLocator.getService(EngineService.class).dispatchEvent(null, "exitPageStack", bundle);
    }

    public final void releaseAjxMonitor() {
        TinkerPatchUpdater.getInstance(this).checkForUpdate();
    }

    public final void releaseFragmentPages() {
        this.pageManager.release();
    }

    public final void resumeDeferredTasks() {
        // Config loading is switched off first. The offline cache and plugins are then initialised
        // before the update check, the receiver registration and the page resume.
        ConfigLoadSwitch.getInstance().setAllowed(false);
        OfflineWebCache.initIfNeeded();
        AppInitializer.initPlugins();
        boolean htAbilityEnabled = NewMapActivity.isHtAbilityEnabled();
        // The Tinker update check needs both the page container set up and the HT ability left
        // enabled for this channel.
        if (this.fragmentContainerReady) {
            if (htAbilityEnabled) {
                releaseAjxMonitor();
            }
        }

        registerScreenReceiver();
        this.pageManager.resume();
    }

    public final boolean dispatchKeyToPage(int keyCode, KeyEvent event) {
        // Only an AbstractBasePage on top of the stack receives the key. Anything else reports the
        // key as unhandled, so onKeyDown falls back to super.
        PageContext page = PageStack.top();
        if (page instanceof AbstractBasePage) {
            return ((AbstractBasePage) page).handleKeyDown(keyCode, event);
        }
        return false;
    }

    public final void registerBackgroundListener() {
        // Removing the previous listener first keeps at most one of this activity's listeners
        // registered.
        unregisterBackgroundListener();
        backgroundListener = new AppPageLifecycle.LifecycleListener() {
            @Override
            public void onBackground(@NonNull Class<?> fragmentClz) {
                // The background toast is delayed by 500 ms, so a quick return to the foreground
                // cancels it.
                getMainHandler(NewMapActivity.this).sendEmptyMessageDelayed(100, 500);
            }

            @Override
            public void onForeground(@NonNull Class<?> fragmentClz) {
                getMainHandler(NewMapActivity.this).removeMessages(100);
                // When the cloud security switch is 1 and BackgroundChecker says so, returning to
                // the foreground ends the process.
                if (NewMapActivity.isSecurityCheckRequired() && BackgroundChecker.shouldExit(NewMapActivity.this.getApplicationContext())) {
                    System.exit(0);
                }
            }

            @Override
            public void onExit(@NonNull Class<?> fragmentClz) {
            }
        };

        ListenerRegistry.register(backgroundListener);
    }

    public final void onPageManagerStart() {
        this.pageManager.start();
    }

    @Override
    public void onHostPause() {
        if (this.lifecycleHelper.exiting) {
            return;
        }
        ServiceLocator.getService(EngineService.class).notifyHostPause();
        this.hostPaused = true;
        // pageManager only exists after initialisation, so the pause cleanup is skipped before
        // then.
        if (this.lifecycleReady) {
            this.onPauseCleanup();
        }
    }

    public final void finishDestroy() {
        // Runs the cleanup shared with the exit paths. Single-instance activities stop after this
        // part; others drop pageManager, stop the Ajx service page and exit the process.
        Analytics.init();
        Analytics.trackEvent("NewMapActivity onDestroyOver",null);
        ModuleInit.init();
        exitOnForeground = false;
        this.mainHandler.removeCallbacksAndMessages(null);
        this.unregisterBackgroundListener();
        if (this.singleInstance) {
            return;
        } else {
            this.pageManager = null;
            Ajx.getInstance().stopService(PageConfig.servicePagePath);
            System.exit(0);
            return;
        }
    }

    public final void registerScreenReceiver() {
        // A second call while the receiver is registered does nothing.
        if (this.screenReceiverRegistered) {
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.registerReceiver(this.screenReceiver, filter);
            this.screenReceiverRegistered = true;
        }
    }

    @Override
    public void onContextReady(IAjxContext iAjxContext) {
        // Set before pendingIntents is drained, so any intent arriving afterwards is routed
        // directly.
        this.ajxShown = true;
        StartupTasks.getInstance().runPendingTasks();
        EngineService engineService = ServiceLocator.getService(EngineService.class);
        engineService.dispatchEvent(null, "onAjxShow", null);
        ServiceLocator.getService(IBundleMigrateService.class).checkCloseNativeDownLoadPage(true);
        AppInitializer.initBackground();
        // Every queued intent is routed here, starting from the head.
        while (!this.pendingIntents.isEmpty()) {
            this.appHost.route(this.pendingIntents.poll());
        }
    }

    public final void forwardIntentToHost(Intent intent) {
        this.appHost.route(intent);
    }

    // Opens the background Ajx page carried by the intent, otherwise routes or keeps the intent
    public final void handleBackgroundAjxIntent(Intent intent) {
        if (intent != null) {
            // These extras name a background Ajx page and carry its JSON data.
            String v0 = intent.getStringExtra("intent_background_ajx_uri");
            String v1 = intent.getStringExtra("intent_background_ajx_data");
            if (!TextUtils.isEmpty(v0)) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("url", v0);
                data.put("jsData", v1);

                // A full page is the default; the JSON can switch it to a dialog page.
                Class page = Ajx3Page.class;
                if (v1  != null) {
                    try {
                        JSONObject v7 = new JSONObject(v1);
                        if (v7.has("validTime") && v7.has("timeStamp")) {
                            long v4_1 = v7.optLong("validTime");
                            long v6 = v7.optLong("timeStamp");
                            // Expiry is checked in milliseconds. With validTime 60000 and the
                            // current time 90000 ms past timeStamp, 90000 > 60000, so the intent
                            // is ignored entirely. A value of zero or less in either field skips
                            // the check.
                            if (v4_1 > 0 && v6 > 0 && System.currentTimeMillis() - v6 > v4_1) {
                                return;
                            }
                        }

                        if (v7.has("isDialogPage")) {
                            v0 = v7.getString("isDialogPage");
                            if (!TextUtils.isEmpty(v0) && StringUtils.parseBoolean(v0)) {
                                page = Ajx3DialogPage.class;
                            }

                        }

                    } catch (Exception e) {
                        // Bad JSON is reported, and the page still opens with whichever page class
                        // was chosen before the failure.
                        ErrorReporter.report(e);
                    }
                }

                ServiceLocator.getService(IPagesService.class).startPage(page, data);
                return;

            }else {
                // Without a background page URI, a relaunch from recents is cleared before the
                // normal routing below.
                this.clearLaunchIntent(intent);
            }
        }

        // With a router, hierarchical data URIs are marked as external and then dispatched or
        // queued. Without one, an intent with an action or data is saved as pendingIntent for
        // scheduleIntentDispatch.
        if (this.appHost != null) {
            if (intent == null) {
                return;
            }
            Uri uri = intent.getData();
            if (!(uri == null)) {
                if (!uri.isOpaque()) {
                    intent.putExtra("from_inner", false);
                    this.dispatchOrQueueIntent(intent);
                }
            }
        } else if (intent != null && (!TextUtils.isEmpty(intent.getAction()) || intent.getData() != null)) {
            this.pendingIntent = intent;
        }
    }

    public final void unregisterScreenReceiver() {
        // Unregisters only when registered, but always resets the flag.
        if (this.screenReceiverRegistered) {
            this.unregisterReceiver(this.screenReceiver);
        }
        this.screenReceiverRegistered = false;
    }

    @Override
    public void onBackPressed() {
        DeviceCheck helper = this.lifecycleHelper;
        if (helper.exiting) return;
        // Back presses go to the engine and super is not called, so Activity's default back
        // handling does not run here.
        ServiceLocator.getService(EngineService.class).onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Before initialisation there is no page stack to notify.
        if (this.lifecycleReady) {
            this.dispatchConfigurationChange(config);
        }
        return;
    }

    @Override
    public void onExitApp() {
        Analytics.init();
        Analytics.trackEvent("NewMapActivity onExitApp",null);
        ExitController.getInstance().exit();
        ServiceLocator.getService(IBundleMigrateService.class).onExitApp();
        // The channel state is cleared when the router still holds a pending intent.
        if (this.appHost != null && this.appHost.hasPendingIntent()) {
            ChannelState.setCurrent(null);
        }

        // Exit order: cleanup, finish, kill background processes of this package, then end the
        // process with System.exit(0).
        this.cleanupOnExit();
        this.finish();
        ActivityManager activityManager = (ActivityManager) this.getSystemService("activity");
        activityManager.killBackgroundProcesses(this.getPackageName());
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once initialised, pages get the key first. A key that is unhandled, or arrives before
        // initialisation, goes to the default Activity handling.
        if (!(this.lifecycleReady && this.dispatchKeyToPage(keyCode, event))) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean exiting = this.lifecycleHelper.exiting;
        if (!exiting) {
            EngineService engineService = ServiceLocator.getService(EngineService.class);
            engineService.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.lifecycleReady) {
            this.notifyFocusChanged(hasFocus);
        }
    }

    public void forwardStartIntent(Intent intent) {
        this.forwardIntentToHost(intent);
    }

    @Override
    public void onModuleActivityResult(int requestCode, int resultCode, Intent data) {
        {

            // Only the engine is skipped while exiting. The scheme test module, EventBus, the top
            // page and the request-code handlers still receive the result.
            if (!this.lifecycleHelper.exiting) {
                ServiceLocator.getService(EngineService.class).onActivityResult(requestCode, resultCode, data);

            }

            ModuleSchemeTest.onActivityResult(this.getApplicationContext(), requestCode, resultCode, data);
            EventBus.dispatchActivityResult(requestCode, resultCode, data);
            PageContext page = PageStack.top();
            if (page instanceof AbstractBasePage) {
                ((AbstractBasePage) page).onActivityResult(requestCode, resultCode, data);
            }

            // Request codes 1008 and 1009 are forwarded to ModuleAmapApp and ModuleFloatingWindow
            // respectively.
            if (requestCode == 1008) {
                ModuleAmapApp.onActivityResult(this.getApplicationContext(), requestCode, resultCode, data);
            } else if (requestCode == 1009) {
                ModuleFloatingWindow.onActivityResult(requestCode);
            }

        }
    }

    @Override
    public void onHostNewIntent(Intent intent) {
        boolean exiting = this.lifecycleHelper.exiting;
        if (!exiting) {
             ServiceLocator.getService(EngineService.class).onNewIntent(intent);
        }

        // A pending agreed flag is turned into a session flag, and the agreed flag is cleared so
        // this happens only once.
        if(EnvironmentChecker.getAgreedFlag()) {
            EnvironmentChecker.setSessionFlag(true);
            EnvironmentChecker.setAgreedFlag(false);
        }

        // After initialisation the intent goes through background-page handling; before it, the
        // base class handles the intent.
        if (this.lifecycleReady) {
            this.handleBackgroundAjxIntent(intent);
        } else {
            super.onHostNewIntent(intent);
        }
    }

    public void initMainFragmentContainer() {
        ServiceLocator.getService(IBundleMigrateService.class).onInitMainFragmentContainer();
    }

    public final void initPageAndReceiver() {
        this.pageManager = new PageContainer();
        // The receiver relays screen on, screen off and connectivity changes to
        // TinkerPatchUpdater.cancelDownload. Each call is tagged with the event kind and, for
        // network changes, the current network type name.
        this.screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String v0 = intent.getAction();
                if (v0.equals("android.intent.action.SCREEN_OFF")) {
                    TinkerPatchUpdater.getInstance(NewMapActivity.this)
                            .cancelDownload(NewMapActivity.this, "screen", "off");
                } else if (v0.equals("android.intent.action.SCREEN_ON")) {
                    TinkerPatchUpdater.getInstance(NewMapActivity.this)
                            .cancelDownload(NewMapActivity.this, "screen", "on");
                } else if (v0.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    v0 = NetworkType.getTypeName();
                    TinkerPatchUpdater.getInstance(NewMapActivity.this)
                            .cancelDownload(NewMapActivity.this, "network", v0);
                }
            }
        };
        this.fragmentContainerReady = true;
        this.registerBackgroundListener();
    }


    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        // Without privacy agreement, the user is sent to SplashActivity and this activity finishes
        // before any global state is set.
        if (!ServiceLocator.getService(IPermissionService.class).isPrivacyAgreed()) {
            super.startActivity(new Intent(this, SplashActivity.class));
            this.finish();
            return;
        }

        AMapAppGlobal.setNewMapActivity(this);
        TopActivityHolder.set(this);
        // Created before the shouldBlock check, so appHost is non-null even when initialisation is
        // blocked.
        this.appHost = new IntentRouter(this);

        if (this.lifecycleHelper.shouldBlock()) {
            return;
        }

        // A single-instance launch hands off through LaunchConfig and then ends the process.
        if (this.singleInstance) {
            LaunchConfig.handleDuplicateLaunch(this);
            this.finish();
            System.exit(0);
            return;
        }

        EngineService engineService = ServiceLocator.getService(EngineService.class);
        // The engine is initialised before initializeAfterPrivacy schedules intent dispatch.
        engineService.init(this, savedInstanceState);
        this.initializeAfterPrivacy();
        return ;
    }

    public void dispatchIntentToActivity(Intent intent) {
        this.dispatchOrQueueIntent(intent);
    }

    public final void notifyFocusChanged(boolean hasFocus) {
        // Focus changes reach only an AbstractBasePage on top of the stack, while the status bar
        // utility is told every time.
        PageContext page = PageStack.top();
        if (page instanceof AbstractBasePage) {
            ((AbstractBasePage) page).onFocusChanged(hasFocus);
        }

        ImmersiveStatusBarUtil.onActivityFocused(this);
    }


    @Override
    public void onHostStop() {
        if (this.lifecycleHelper.exiting) {
            return;
        }

        EngineService engineService = ServiceLocator.getService(EngineService.class);
        engineService.notifyHostStop();
        // Pages are released on stop and started again in onHostStart, in both cases only after
        // initialisation.
        if (this.lifecycleReady) {
            this.releaseFragmentPages();
        }
    }

    @Override
    public void onHostStart() {
        if (this.lifecycleHelper.exiting) {
            return;
        }

        EngineService engineService = ServiceLocator.getService(EngineService.class);
        engineService.notifyHostStart();
        if (this.lifecycleReady) {
            this.onPageManagerStart();
        }
    }

    public final void onPauseCleanup() {
        // Pause undoes resumeDeferredTasks: the receiver is unregistered, the pause hook runs and
        // the pages are stopped.
        this.unregisterScreenReceiver();
        this.onPauseHook();
        this.pageManager.stop();
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            if (intent != null) {
                Uri uri = intent.getData();
                // App-scheme data URIs are routed inside the app instead of launching an activity.
                // Any exception from either path is reported rather than thrown.
                if (uri != null && SchemeChecker.isAppScheme(uri.getScheme())) {
                    this.forwardIntentToHost(intent);
                    return;
                }
            }

            super.startActivity(intent);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public void onPauseHook() {
    }

    public final void onPreDestroyHook() {
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return null;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        // Returns false, so no search UI is launched.
        return false;
    }
}
