package unnamed;

import android.app.Application;

/**
 * Tells every app lifecycle listener that the app is created.
 */
public class MapAppSecondaryTask extends LaunchTask {
    @Override
    public void run(Application application) {
        AppStateTracker.dispatch(AppLifecycleListener::onAppCreate);
    }
}
