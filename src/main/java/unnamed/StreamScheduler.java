package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Where streams and timers run: worker() the worker threads, timer() the timer.
 */
public final class StreamScheduler {
    private static final StreamScheduler TIMER = new StreamScheduler();

    private StreamScheduler() {
    }

    public static Executor worker() {
        return Schedulers.worker();
    }

    public static StreamScheduler timer() {
        return TIMER;
    }

    /**
     * Runs the task after initialDelay and then every period, until disposed.
     */
    public Disposable schedulePeriodically(Runnable task, long initialDelay, long period, TimeUnit unit) {
        ScheduledFuture<?> future = Schedulers.timer().scheduleAtFixedRate(task, initialDelay, period, unit);
        return new Disposable() {
            @Override
            public void dispose() {
                future.cancel(false);
            }

            @Override
            public boolean isDisposed() {
                return future.isCancelled();
            }
        };
    }
}
