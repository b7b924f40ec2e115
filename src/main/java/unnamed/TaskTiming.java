package unnamed;

import android.os.SystemClock;
import android.util.Log;

/**
 * Debug timing of pool jobs: the start of the job on this thread, and its logged duration.
 */
public final class TaskTiming {
    public static final ThreadLocal<Long> startTime = new ThreadLocal<>();

    private TaskTiming() {
    }

    public static void recordDuration(String task) {
        Long start = startTime.get();
        if (start != null) {
            Log.d("TaskTiming", task + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
