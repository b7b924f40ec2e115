package com.autonavi.scheduler.api;

/** The scheduler that runs the app's tasks; instance is the one shared scheduler. */
public abstract class TaskScheduler {
    public static int defaultPriority = 5;
    public static volatile TaskScheduler instance;

    public abstract void schedule(ScheduledTask task);
}
