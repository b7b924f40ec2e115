package com.amap.bundle.utils.satellite.honor;

import android.os.Handler;
import android.os.SystemClock;

import com.amap.api.services.network.ThreadPoolTaskScheduler;
import com.amap.api.services.network.SchedulerClock;
import com.amap.api.services.network.SchedulerClockRefresher;
import com.amap.api.services.network.MainHandler;
import com.autonavi.scheduler.api.AMapTask;
import com.autonavi.scheduler.api.ScheduledTask;
import com.autonavi.scheduler.api.TaskScheduler;

import java.util.concurrent.Executor;

/**
 * 卫星调度器
 * */
public final class HnSatelliteService$SatelliteTaskExecutor implements Executor {
    @Override
    public final void execute(final Runnable runnable) {
        // Every runnable is wrapped in an AMapTask named "HnSatellite" and handed to the shared
        // scheduler.
        AMapTask task = new AMapTask(33, runnable, "HnSatellite");
        int defaultPriority = TaskScheduler.defaultPriority;
        ScheduledTask scheduledTask = new ScheduledTask(task);
        // While SchedulerClock.refreshPending is set, SchedulerClock.refresher is not posted again.
        // Each post runs 1000 ms later.
        if (!SchedulerClock.refreshPending) {
            SchedulerClock.refreshPending = true;
            Handler handler = MainHandler.INSTANCE;
            SchedulerClockRefresher resetRunnable = SchedulerClock.refresher;
            handler.removeCallbacks(resetRunnable);
            handler.postDelayed(resetRunnable, 1000L);
        }
        scheduledTask.createTime = SchedulerClock.time + 0L;
        scheduledTask.stats.enqueueTime = SystemClock.elapsedRealtime() + 0L;
        // Double-checked creation, so only one scheduler instance is ever created.
        if (TaskScheduler.instance == null) {
            synchronized (TaskScheduler.class) {
                if (TaskScheduler.instance == null) {
                    TaskScheduler.instance = new ThreadPoolTaskScheduler();
                }
            }
        }
        TaskScheduler.instance.schedule(scheduledTask);
    }
}
