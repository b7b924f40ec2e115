package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Where streams and timers run: o0o0o() the worker threads, o00oo() the timer.
 */
public final class hm1 {
    private static final hm1 TIMER = new hm1();

    private hm1() {
    }

    public static Executor o0o0o() {
        return Schedulers.worker();
    }

    public static hm1 o00oo() {
        return TIMER;
    }

    /**
     * Runs the task after initialDelay and then every period, until disposed.
     */
    public ak1 oooo00o0o00(Runnable task, long initialDelay, long period, TimeUnit unit) {
        ScheduledFuture<?> future = Schedulers.timer().scheduleAtFixedRate(task, initialDelay, period, unit);
        return new ak1() {
            @Override
            public void o0oo00oo() {
                future.cancel(false);
            }

            @Override
            public boolean isDisposed() {
                return future.isCancelled();
            }
        };
    }
}
