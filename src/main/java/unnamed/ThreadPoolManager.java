/*
 * Provides one process-wide executor whose queued tasks are wrapped in PriorityTask and ordered by
 * PriorityComparator, so lower priority values run first. execute submits at priority 2 and
 * executeWithPriority at priority 3. runOnIdle separately schedules a task for when a looper's
 * message queue goes idle.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.services.network.JobPoolExecutor;
import com.amap.api.services.network.NumberSuffixAppender;
import com.amap.api.services.network.PoolJob;
import com.amap.api.services.network.IdleTaskHandler;
import com.amap.bundle.NoOpRunnable;
import com.autonavi.common.utils.DebugConstant;

import java.util.Objects;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {
    public final JobPoolExecutor executor;
    public volatile Handler mainHandler;

    /**
     * The instance is created on the first getInstance call, and class initialisation guarantees
     * it is created once.
     */
    public static final class InstanceHolder {
        public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    public ThreadPoolManager() {

        int processorsCount = Runtime.getRuntime().availableProcessors();
        // Example: with 8 processors the pool allows up to 17 threads and a core of 4 (min(7, 4));
        // with 2 processors the core is max(2, min(1, 4)) = 2.
        int maxThreadCount = 2*processorsCount+1;
        int corePoolSize = Math.max(2, Math.min(processorsCount-1, 4));

        JobThreadFactory factory = new JobThreadFactory();

        PriorityComparator comp = new PriorityComparator();
        // maxThreadCount is only the queue's initial capacity, because a PriorityBlockingQueue
        // grows as needed.
        PriorityBlockingQueue<Runnable> pq = new PriorityBlockingQueue<>(maxThreadCount,comp);


        executor = new JobPoolExecutor(corePoolSize, maxThreadCount, 30L,
                TimeUnit.SECONDS, pq, factory);


    }

    public static ThreadPoolManager getInstance() {
        return InstanceHolder.INSTANCE;
    }




    public final void execute(Runnable runnable) {
        submit(2, runnable, null);

    }

    /**
     * Priority 3 sorts after the priority-2 work submitted by execute.
     */
    public final void executeWithPriority(NoOpRunnable runnable) {
        submit(3, runnable, null);

    }


    /**
     * The null check runs only in debug builds, and name may be null, as both callers pass.
     */
    public final void submit(int priority, Runnable runnable, String name) {
        if (DebugConstant.DEBUG) {
            Objects.requireNonNull(runnable, "Runnable == null");
        }

        executor.execute(new PriorityTask(name, runnable, priority));
    }



    /**
     * Its listener is final and set to null, so onStart and onEnd never run for tasks made by this
     * constructor.
     */
    public static final class PriorityTask extends PoolJob {

        public final Runnable runnable;

        public final int priority;

        public final TaskCallback listener;


        public PriorityTask(String taskName, Runnable runnable, int priority) {
            super(taskName);
            this.runnable = runnable;
            this.priority = priority;
            this.listener = null;
        }

        @Override
        public final Runnable getRunnable() {
            return runnable;
        }

        @Override
        public final void run() {
            // A null runnable makes run a no-op. If the runnable throws, the debug timing and
            // onEnd are skipped.
            if (runnable != null) {
                SystemClock.currentThreadTimeMillis();
                if (listener != null) {
                    listener.onStart();
                }
                if (DebugConstant.DEBUG) {
                    runnable.toString();
                    TaskTiming.startTime.set(SystemClock.elapsedRealtime());
                }
                runnable.run();

                if (DebugConstant.DEBUG) {
                    TaskTiming.recordDuration(runnable.toString());
                }
                if (listener != null) {
                    listener.onEnd();
                }
            }
        }

        @Override
        public final String toString() {
            // Puts the name and an opening bracket first, then the number chosen here (3 for
            // priority 1, 7 for priority 2, 11 otherwise), then the closing bracket.
            int priorityThreshold = 11;

            switch (priority) {
                case 1:

                    priorityThreshold = 3;
                    break;
                case 2:

                    priorityThreshold = 7;
                    break;
            }

            return NumberSuffixAppender.append(new StringBuilder().append(getName()).append("["), priorityThreshold, "]");
        }
    }

    /**
     * On API 23 and above, the task is added to the main looper's queue from any thread. Below
     * that, it goes on the calling thread's queue: directly on the main thread, or otherwise by
     * running Looper.loop (after prepare when the thread has no looper), which blocks this call
     * until that looper quits.
     */
    public static void runOnIdle(Runnable task) {
        IdleTaskHandler idleHandler = new IdleTaskHandler(task);
        if (Build.VERSION.SDK_INT >= 23) {
            Looper.getMainLooper().getQueue().addIdleHandler(idleHandler);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            Looper.myQueue().addIdleHandler(idleHandler);
        } else if (Looper.myLooper() != null) {
            Looper.myQueue().addIdleHandler(idleHandler);
            Looper.loop();
        } else {
            Looper.prepare();
            Looper.myQueue().addIdleHandler(idleHandler);
            Looper.loop();
        }
    }
}
