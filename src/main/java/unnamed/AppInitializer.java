/*
 * Static entry points that start the app in stages. init stores the Application in AMapAppGlobal
 * and sets up the environment and state tracking. Each later stage builds a LaunchPipeline of
 * tasks against an application and starts it. initPlugins and initBackground take their
 * Application from AMapAppGlobal, which init sets.
 */
package unnamed;

import android.app.Application;

import com.valdevia.app.MapApplication;
import com.valdevia.global.AMapAppGlobal;

public class AppInitializer {

    public static void init(Application application) {
        AMapAppGlobal.setApplication(application);
        AppEnvironment.init(application);
        AppStateTracker.getInstance().init(application);

    }

    /**
     * Blocks the caller until the plugin task ends, then marks only PluginInitTask finished.
     */
    public static void initPlugins() {
        LaunchPipeline.Builder builder = new LaunchPipeline.Builder();
        builder.addTask(new PluginInitTask());
        LaunchPipeline lifecycle = builder.build(AMapAppGlobal.getApplication());
        lifecycle.start();
        lifecycle.waitForFinish();
        LaunchTaskManager.getInstance().finish(PluginInitTask.class);
    }

    /**
     * Runs the three map tasks on the given MapApplication, waits, then finishes all launch tasks.
     */
    public static void initMapApplication(MapApplication mapApp) {
        LaunchPipeline.Builder builder = new LaunchPipeline.Builder();
        builder.addTask(new LocationInitTask());
        builder.addTask(new MapAppInitTask());
        builder.addTask(new MapAppSecondaryTask());
        LaunchPipeline lifecycle = builder.build(mapApp);
        lifecycle.start();
        lifecycle.waitForFinish();
        LaunchTaskManager.getInstance().finishAll();
    }

    /**
     * Does not wait, so background work may still be running when this returns, and no task is
     * marked finished here.
     */
    public static void initBackground() {
        LaunchPipeline.Builder builder = new LaunchPipeline.Builder();
        builder.addTask(new BackgroundInitTask());
        LaunchPipeline lifecycle = builder.build(AMapAppGlobal.getApplication());
        lifecycle.start();
    }

}
