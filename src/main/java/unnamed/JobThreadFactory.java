/*
 * Names each new thread JobThP- followed by a counter that starts at 1 (JobThP-1, JobThP-2, ...);
 * the atomic counter keeps names distinct when threads are created concurrently.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class JobThreadFactory implements ThreadFactory {
    public final AtomicLong threadCount = new AtomicLong(1L);

    public JobThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable r) {
        String threadName = "JobThP" + '-' + this.threadCount.getAndIncrement();
        return new Thread(r, threadName);
    }
}
