package unnamed;

import android.app.Application;

/**
 * Registers the app's services.
 */
public class MapAppInitTask extends LaunchTask {
    @Override
    public void run(Application application) {
        RouterServiceRegistrar.registerServices();
        PushServiceRegistrar.registerServices();
    }
}
