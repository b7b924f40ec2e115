package unnamed;

import android.content.Context;

import com.rousetime.android_startup.annotation.MultipleProcess;
import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's startup tasks (those whose @MultipleProcess names this process): start runs those
 * that may run at once, and the ones that wait for the host (waitsOnMainThread) run when the
 * host's JS context is ready.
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

    /**
     * The app's startups that may run in this process.
     */
    private static List<Startup<?>> startups() {
        List<Startup<?>> startups = new ArrayList<>();
        for (Startup<?> startup : new Startup<?>[]{new AppStartupInitializer()}) {
            MultipleProcess processes = startup.getClass().getAnnotation(MultipleProcess.class);
            if (processes == null || ProcessNameHelper.INSTANCE.isCurrentProcessIn(
                    AMapAppGlobal.getApplication(), processes.process())) {
                startups.add(startup);
            }
        }
        return startups;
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
