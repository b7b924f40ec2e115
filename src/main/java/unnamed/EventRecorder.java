package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects share events (module type, count, what happened) and writes them to the log on commit.
 */
public class EventRecorder {
    private static final EventRecorder INSTANCE = new EventRecorder();

    public final List<String> pending = new ArrayList<>();

    public static EventRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(int type, int count, String method) {
        pending.add("type=" + type + " count=" + count + " " + method);
    }

    public synchronized void commit() {
        for (String event : pending) {
            Log.i("ShareEvent", event);
        }
        pending.clear();
    }
}
