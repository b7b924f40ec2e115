package com.autonavi.scheduler.api;

/** A task as the scheduler holds it, with its times. */
public class ScheduledTask {
    public final AMapTask task;
    public long createTime;
    public final Stats stats = new Stats();

    public ScheduledTask(AMapTask task) {
        this.task = task;
    }

    public static class Stats {
        public long enqueueTime;
        public long startTime;
    }
}
