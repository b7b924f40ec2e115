/*
 * Runs tasks on a thread pool whose waiting tasks are held in a PriorityTaskQueue, and offers a
 * busy check and a way to drop queued work.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityTaskExecutor implements Executor {
    /**
     * 等待队列
     */
    public final BlockingQueue<Runnable> taskQueue = new PriorityTaskQueue<>();
    public final ThreadPoolExecutor executor;
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "PriorityExecutor #" + this.threadNumber.getAndIncrement());
        }
    };

    public PriorityTaskExecutor(int threadPoolSize) {
        // Threads beyond threadPoolSize, up to 256, start only when the queue refuses a task, and
        // idle extra threads end after one second.
        this.executor = new ThreadPoolExecutor(threadPoolSize, 256, 1, TimeUnit.SECONDS, this.taskQueue, threadFactory);
    }

    public void execute(Runnable r) {
        this.executor.execute(r);
    }

    public boolean isBusy() {
        // Busy once active threads reach the core size; for example, 4 running tasks with
        // threadPoolSize 4.
        return this.executor.getActiveCount() >= this.executor.getCorePoolSize();
    }

    public void clearQueue() {
        if (this.taskQueue != null) {
            // Drops queued tasks without running them, while tasks already running continue.
            this.taskQueue.clear();
        }

    }


}
