package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The app's background threads: one serial background queue, a worker pool and a timer.
 */
public final class Schedulers {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor();

    private Schedulers() {
    }

    public static ExecutorService getBackground() {
        return BACKGROUND;
    }

    public static ExecutorService worker() {
        return WORKER;
    }

    public static ScheduledExecutorService timer() {
        return TIMER;
    }
}
