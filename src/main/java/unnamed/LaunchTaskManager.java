package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Which launch tasks are finished; finishAll marks the whole start finished.
 */
public final class LaunchTaskManager {
    private static final LaunchTaskManager INSTANCE = new LaunchTaskManager();

    private final Set<Class<? extends LaunchTask>> finished = new HashSet<>();
    private boolean allFinished;

    public static LaunchTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void finish(Class<? extends LaunchTask> task) {
        finished.add(task);
    }

    public synchronized void finishAll() {
        allFinished = true;
    }

}
