package unnamed;

import android.os.Process;
import android.os.SystemClock;

/**
 * Marks when the startup tasks begin: the time since the process started is tracked.
 */
public final class StartupHook {
    private static final StartupHook INSTANCE = new StartupHook();

    public static StartupHook getInstance() {
        return INSTANCE;
    }

    public void onStartupCreate() {
        long sinceStart = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        Analytics.track("native", "startupCreate", "ms", String.valueOf(sinceStart));
    }
}
