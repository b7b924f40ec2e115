package unnamed;

import android.app.Application;

/**
 * Sets up the AJX native modules.
 */
public class PluginInitTask extends LaunchTask {
    @Override
    public void run(Application application) {
        ModuleInit.init(application);
    }
}
