package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The one thread on which the audio service and play manager do their work, in order.
 */
public class AudioExecutor {
    private static AudioExecutor instance;
    public final Handler handler;

    public static synchronized AudioExecutor getInstance() {
        if (instance == null) {
            instance = new AudioExecutor();
        }
        return instance;
    }

    private AudioExecutor() {
        HandlerThread thread = new HandlerThread("AudioExecutor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void execute(Runnable task) {
        handler.post(task);
    }

    public void executeDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void cancel(Runnable task) {
        handler.removeCallbacks(task);
    }
}
