package unnamed;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Settings of the app's executors.
 */
public final class ExecutorConfig {
    private ExecutorConfig() {
    }

    /**
     * A pool with an unbounded queue rejects only once it is shut down; such a task is dropped.
     */
    public static final class RejectedTaskHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Log.w("ExecutorConfig", "task dropped, executor shut down: " + r);
        }
    }
}
