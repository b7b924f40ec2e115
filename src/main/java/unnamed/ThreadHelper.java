/*
 * One shared background thread and a main-thread handler: runInBackground tasks run one at a time
 * in submission order, and postToMain queues onto the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }
}
