/*
 * Runs registered launch tasks once each and loads localized strings on a background thread.
 * runTask looks a task up in the tasks map by TaskKey, runs it with the stored application and
 * marks it done, so later calls for that key return early; MediaInitTask instances are never
 * marked. startAsync starts a single launch_async HandlerThread on first use and posts
 * loadLanguageData to it, which fills CynetiaLanguageStringStore unless it is already marked
 * loaded. The application must be set and tasks filled before runTask is called.
 */
package com.autonavi.minimap.lite;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.services.network.MediaInitTask;
import com.amap.api.services.network.AmapLaunchTask;
import com.amap.api.services.network.SdkLanguage;
import com.cynetia.navisdk.assembly.LanguageManager;
import com.cynetia.navisdk.utils.AdapterLog;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.CynetiaLanguageStringStore;
import unnamed.LanguageStringStore;

public final class AmapLaunchTaskScheduler {
    /**
     * The single shared instance; runTask reads both its tasks map and its application.
     */
    public static final AmapLaunchTaskScheduler INSTANCE = new AmapLaunchTaskScheduler();
    /**
     * Created by the first startAsync call and reused afterwards, so all posted work runs in
     * posting order on one thread.
     */
    public static Handler handler;

    public Application application;

    // Task map stored in EnumMap according to enum key
    public final EnumMap<TaskKey, AmapLaunchTask> tasks = new EnumMap<TaskKey, AmapLaunchTask>(TaskKey.class);
    public final LinkedHashMap<TaskKey, AmapLaunchTask> pendingTasks = new LinkedHashMap<TaskKey, AmapLaunchTask>();
    public final LinkedHashMap<TaskKey, AmapLaunchTask> deferredTasks = new LinkedHashMap<TaskKey, AmapLaunchTask>();

    /**
     * Runs the task registered under key; a task whose done is already 1 is skipped. The key must
     * be present in tasks, otherwise the null lookup throws on the first log call.
     */
    public static void runTask(final TaskKey key) {
        AmapLaunchTask task = AmapLaunchTaskScheduler.INSTANCE.tasks.get(key);
        AdapterLog.info("U_launcher_task_start", task.getName() + "," + "in_order");

        // This check comes after the start log, so a skipped task logs a start without a matching
        // end.
        if(task.done.get() == 1) {
            return;
        }

        task.getName();
        task.run(INSTANCE.application);

        // Instances of MediaInitTask never get done set here, so they run again on every call for
        // their key.
        if(!(task instanceof MediaInitTask)) {
            task.done.set(1);
        }

        AdapterLog.info("U_launcher_task_end", task.getName() + "," + "in_order");
        task.getName();
        return;
    }

    public static void startAsync() {
        if(AmapLaunchTaskScheduler.handler == null) {
            HandlerThread thread = new HandlerThread("launch_async");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(AmapLaunchTaskScheduler::loadLanguageData);
    }

    /**
     * A quick check of loaded outside the lock, a return when no language is chosen, then a
     * recheck under the LanguageStringStore class lock, so concurrent callers do not both clear
     * and reload the strings.
     */
    public static void loadLanguageData() {
        try {
            ConcurrentHashMap<String, String> strings = CynetiaLanguageStringStore.texts;
            String sdkValue = SdkLanguage.appliedTag;
            if(CynetiaLanguageStringStore.loaded) {
                return;
            }

            String lang = LanguageManager.getLanguageWithoutDefault();
            if(TextUtils.isEmpty(lang)) {
                return;
            }

            synchronized(LanguageStringStore.class) {
                if(CynetiaLanguageStringStore.loaded) {
                    return;
                }

                // The map is cleared before loading, and loaded is set only when loadLanguage
                // returns true; a false result or an exception leaves loaded false, so a later
                // call clears and tries again.
                strings.clear();
                try {
                    if(CynetiaLanguageStringStore.loadLanguage(lang)) {
                        CynetiaLanguageStringStore.loaded = true;
                    }
                } catch(Exception exception) {
                    Log.w("AmapLaunchTaskScheduler", "language strings load failed", exception);
                }
            }
        } catch(Throwable throwable) {
            try {
                Log.getStackTraceString(throwable);
            } catch(Exception ignored) {
            }
        }
    }

    /**
     * Keys for the tasks map; EnumMap iteration follows this declaration order.
     */
    public enum TaskKey {
        INIT_HOT_FIX,
        INIT_DUMP_CRASH,
        INIT_LOCALE,
        INIT_LOCATION,
        INIT_CLOUD_CONFIG,
        INIT_DAILY_PERF_RECORDER,
        INIT_GD_PLUGIN,
        INIT_MESSAGE_FACTORY,
        INIT_INTERNATIONAL,
        INIT_NETWORK_PRELOAD,
        INIT_ALC,
        INIT_NETWORK_CONTEXT,
        INIT_NETWORK,
        INIT_REALTIME_SPLASH,
        INIT_LOTUS_POOL,
        INIT_ADIU,
        INIT_CITY_INFO,
        INIT_SP_TRANSFER,
        INIT_LOAD_AMAP_BASE_SO,
        INIT_LOAD_ALC_AND_STREAM_SO,
        INIT_LOAD_OPT_SO,
        INIT_LOAD_AMAP_MAIN_SO,
        INIT_LOAD_STORE_SO,
        PRELOAD_ASYNC,
        INIT_APP_CONFIG,
        INIT_MEDIA,
        PRELOAD_LAUNCH_UI,
        INIT_LOAD_BIZ_SO,
        INIT_FLOW_CUSTOMS,
        INIT_EXTRACTOR,
        INIT_WEBVIEW,
        INIT_APP_USAGE,
        INIT_STEP_COUNTER,
        INIT_BIZ_PRELOAD,
        INIT_BIT_BOOTACC,
        INIT_BEHAVIOR_TRACKER
    }
}
