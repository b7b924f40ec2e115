package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The scheduler for background work: a cached pool of worker threads.
 */
public class WorkSchedulers {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new JobThreadFactory());
    private static final AsyncFlow.Scheduler BACKGROUND = POOL::execute;

    public static AsyncFlow.Scheduler background() {
        return BACKGROUND;
    }
}
