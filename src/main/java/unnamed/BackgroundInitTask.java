package unnamed;

import android.app.Application;

public class BackgroundInitTask extends LaunchTask {
    @Override
    public boolean runsInBackground() {
        return true;
    }

    @Override
    public void run(Application application) {
    }
}
