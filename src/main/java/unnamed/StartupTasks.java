package unnamed;

import android.content.Context;

import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's startup tasks: start runs those that may run at once, and the ones that wait for the
 * host (waitsOnMainThread) run when the host's JS context is ready.
 */
public final class StartupTasks {
    private static final StartupTasks INSTANCE = new StartupTasks();

    private final List<Startup<?>> pending = new ArrayList<>();

    public static StartupTasks getInstance() {
        return INSTANCE;
    }

    public void start() {
        List<Startup<?>> now = new ArrayList<>();
        synchronized (this) {
            pending.clear();
            for (Startup<?> startup : startups()) {
                (startup.waitsOnMainThread() ? pending : now).add(startup);
            }
        }
        run(now);
    }

    public void runPendingTasks() {
        List<Startup<?>> due;
        synchronized (this) {
            due = new ArrayList<>(pending);
            pending.clear();
        }
        run(due);
    }

    private static List<Startup<?>> startups() {
        return new ArrayList<>();
    }

    private static void run(List<Startup<?>> startups) {
        Context context = AMapAppGlobal.getApplication();
        for (Startup<?> startup : startups) {
            try {
                startup.create(context);
            } catch (RuntimeException e) {
                ErrorReporter.report(e);
            }
        }
    }
}
