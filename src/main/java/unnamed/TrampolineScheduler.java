/*
 * Runs work on the calling thread. Direct scheduling runs a task at once or after sleeping the
 * caller. Each worker keeps a priority queue ordered by due time, then by arrival order. The first
 * enqueue into an idle worker drains the queue, and a task scheduled from inside a running task is
 * only queued, so it runs after the current one returns rather than by recursion. Delayed tasks
 * are wrapped in ScheduledRunnable, which sleeps the draining thread until they are due.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrampolineScheduler extends Scheduler {

    /** The singleton instance. */
    public static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    /**
     * Returns the singleton scheduler instance.
     * @return the singleton scheduler instance
     */
    public static TrampolineScheduler getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public Disposable scheduleDirect(@NonNull Runnable run) {
        // The task runs synchronously after the plugin hook, so nothing remains to cancel and the
        // returned disposable is empty.
        RxJavaPlugins.onSchedule(run).run();
        return EmptyDisposable.INSTANCE;
    }

    @NonNull
    @Override
    public Disposable scheduleDirect(@NonNull Runnable run, long delay, TimeUnit unit) {
        try {
            // This blocks the caller for the whole delay. On interrupt, the interrupt flag is
            // restored, the error is reported, and the task never runs.
            unit.sleep(delay);
            RxJavaPlugins.onSchedule(run).run();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            RxJavaPlugins.onError(ex);
        }
        return EmptyDisposable.INSTANCE;
    }

    @NonNull
    @Override
    public Worker createWorker() {
        return new TrampolineWorker();
    }

    public static final class TimedRunnable implements Comparable<TimedRunnable> {
        public final Runnable run;
        public final long time;
        public final int sequence;

        public volatile boolean disposed;

        public TimedRunnable(Runnable run, Long time, int sequence) {
            this.run = run;
            this.time = time.longValue();
            this.sequence = sequence;
        }

        @Override
        public int compareTo(TimedRunnable that) {
            // Ties on due time fall back to the sequence number. For example, (100, seq 2) and
            // (100, seq 1) run seq 1 first, and (90, seq 3) runs before both.
            int result = Long.compare(time, that.time);
            if (result == 0) {
                return Integer.compare(sequence, that.sequence);
            }
            return result;
        }
    }

    public static final class TrampolineWorker extends Scheduler.Worker implements Disposable {

        public final PriorityBlockingQueue<TimedRunnable> queue = new PriorityBlockingQueue<>();

        /**
         * Counts enqueue signals not yet handled by the drain loop. Zero means no thread is
         * draining.
         */
        public final AtomicInteger wip = new AtomicInteger();

        public volatile boolean disposed;

        /**
         * Gives each task an increasing sequence number, so tasks with equal due times run
         * first-in, first-out.
         */
        public final AtomicInteger counter = new AtomicInteger();

        @Override
        @NonNull
        public Disposable schedule(@NonNull Runnable run) {
            return enqueue(run, now(TimeUnit.MILLISECONDS));
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable action, long delayTime, @NonNull TimeUnit unit) {
            // For example, a current time of 1000 ms and a delay of 2 seconds give a due time of
            // 3000 ms.
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delayTime);

            return enqueue(new ScheduledRunnable(action, this, execTime), execTime);
        }

        public Disposable enqueue(Runnable action, long execTime) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            TimedRunnable timedRunnable = new TimedRunnable(action, execTime, counter.incrementAndGet());
            queue.add(timedRunnable);

            // getAndIncrement returns 0 only to the caller that finds no drain in progress, and
            // that caller becomes the drainer.
            if (wip.getAndIncrement() == 0) {
                int missed = 1;

                // Only the first caller drains the queue; nested calls just enqueue
                for (;;) {
                    if (disposed) {
                        queue.clear();
                        return EmptyDisposable.INSTANCE;
                    }

                    TimedRunnable tr = queue.poll();
                    if (tr == null) {
                        // When the queue is empty, the drainer subtracts the signals it has
                        // handled. Trace: missed is 1 and a nested enqueue made wip 2, so
                        // addAndGet(-1) gives 1 and the loop polls again. The next empty poll
                        // gives 0, and the loop exits.
                        missed = wip.addAndGet(-missed);
                        if (missed != 0) {
                            continue;
                        }
                        break;
                    }

                    // This skips tasks cancelled through RemoveFromQueue before they were polled.
                    if (!tr.disposed) {
                        tr.run.run();
                    }
                }

                // The drainer's own task has already run, so it has nothing to cancel.
                return EmptyDisposable.INSTANCE;
            }

            // Only a caller that did not drain gets a handle that can still cancel its queued
            // task.
            return Disposables.fromRunnable(new RemoveFromQueue(timedRunnable));
        }

        @Override
        public void dispose() {
            // Only the flag is set here. Queued tasks are cleared when the drain loop next checks
            // it.
            disposed = true;
        }

        public final class RemoveFromQueue implements Runnable {
            public final TimedRunnable timedRunnable;

            public RemoveFromQueue(TimedRunnable timedRunnable) {
                this.timedRunnable = timedRunnable;
            }

            @Override
            public void run() {
                // The flag also stops a task that was polled before this removal took effect.
                timedRunnable.disposed = true;
                queue.remove(timedRunnable);
            }
        }
    }

    public static final class ScheduledRunnable implements Runnable {
        public final Runnable task;
        public final TrampolineWorker worker;
        public final long execTime;

        public ScheduledRunnable(Runnable task, TrampolineWorker worker, long execTime) {
            this.task = task;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            // Sleeping blocks the draining thread, so every task queued behind this one waits too.
            if (!worker.disposed) {
                long t = worker.now(TimeUnit.MILLISECONDS);
                if (execTime > t) {
                    try {
                        Thread.sleep(execTime - t);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        RxJavaPlugins.onError(ex);
                        return;
                    }
                }

                // The worker may have been disposed during the sleep.
                if (worker.disposed) {
                    return;
                }

                task.run();
            }
        }
    }
}
