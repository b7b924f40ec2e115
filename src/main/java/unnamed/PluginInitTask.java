package unnamed;

import android.app.Application;

public class PluginInitTask extends LaunchTask {
    @Override
    public void run(Application application) {
    }
}
