package com.autonavi.scheduler.api;

/** A piece of work for the scheduler: its kind, what to run and its name. */
public class AMapTask {
    public final int type;
    public final Runnable runnable;
    public final String name;

    public AMapTask(int type, Runnable runnable, String name) {
        this.type = type;
        this.runnable = runnable;
        this.name = name;
    }
}
