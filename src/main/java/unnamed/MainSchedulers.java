package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The scheduler for the main thread: tasks are posted to the main looper.
 */
public class MainSchedulers {
    private static Handler handler;

    public static synchronized AsyncFlow.Scheduler mainThread() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler::post;
    }
}
