package unnamed;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Runs a set of launch tasks; waitForFinish blocks until all of them are done. A task that throws
 * is logged and counts as done, so the start goes on.
 */
public final class LaunchPipeline {
    private final Application application;
    private final List<LaunchTask> tasks;
    private final CountDownLatch done;

    private LaunchPipeline(Application application, List<LaunchTask> tasks) {
        this.application = application;
        this.tasks = tasks;
        this.done = new CountDownLatch(tasks.size());
    }

    public static final class Builder {
        private final List<LaunchTask> tasks = new ArrayList<>();

        public Builder addTask(LaunchTask task) {
            tasks.add(task);
            return this;
        }

        public LaunchPipeline build(Application application) {
            return new LaunchPipeline(application, new ArrayList<>(tasks));
        }
    }

    public void start() {
        for (LaunchTask task : tasks) {
            if (task.runsInBackground()) {
                new Thread(() -> runTask(task), task.getClass().getSimpleName()).start();
            } else {
                runTask(task);
            }
        }
    }

    public void waitForFinish() {
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void runTask(LaunchTask task) {
        try {
            task.run(application);
        } catch (RuntimeException e) {
            Log.e("LaunchPipeline", task.getClass().getSimpleName(), e);
        } finally {
            done.countDown();
        }
    }
}
