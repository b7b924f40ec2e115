package com.amap.api.services.network;

import android.os.SystemClock;

import com.autonavi.scheduler.api.ScheduledTask;
import com.autonavi.scheduler.api.TaskScheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared task scheduler: tasks run in the order given on a small pool of threads. */
public final class ThreadPoolTaskScheduler extends TaskScheduler {
    private final ExecutorService pool = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "amap-scheduler");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void schedule(ScheduledTask task) {
        pool.execute(() -> {
            task.stats.startTime = SystemClock.elapsedRealtime();
            task.task.runnable.run();
        });
    }
}
