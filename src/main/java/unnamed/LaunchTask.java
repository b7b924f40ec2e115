package unnamed;

import android.app.Application;

/**
 * One step of the app's start. A background task runs on its own thread; the others run on the
 * thread that starts the pipeline, in the order they were added.
 */
public abstract class LaunchTask {
    public boolean runsInBackground() {
        return false;
    }

    public abstract void run(Application application);
}
