package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.autonavi.minimap.lifehook.LifeHookManager;
import com.valdevia.global.AMapAppGlobal;

import java.util.List;

/**
 * Follows the app's activities: the one resumed last is the top activity, and the app goes to
 * foreground with its first started activity and to background with its last stopped one. It also
 * hands the app lifecycle callbacks to every registered AppLifecycleListener, highest priority
 * first.
 */
public final class AppStateTracker implements Application.ActivityLifecycleCallbacks {
    private static final AppStateTracker INSTANCE = new AppStateTracker();

    private Application application;
    private int startedActivities;

    public interface Callback {
        void call(AppLifecycleListener listener);
    }

    public static AppStateTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        startedActivities = 0;
        app.registerActivityLifecycleCallbacks(this);
    }

    public static void dispatch(Callback callback) {
        List<AppLifecycleListener> listeners = ServiceLocator.getAllServices(AppLifecycleListener.class);
        for (AppLifecycleListener listener : listeners) {
            callback.call(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            LifeHookManager.getInstance().isForeground = true;
            dispatch(AppLifecycleListener::onAppForeground);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AMapAppGlobal.setActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            LifeHookManager.getInstance().isForeground = false;
            dispatch(AppLifecycleListener::onAppBackground);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
