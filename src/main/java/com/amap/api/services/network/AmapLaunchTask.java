package com.amap.api.services.network;

import android.app.Application;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A launch task of AmapLaunchTaskScheduler: getName() names it for the launch log,
 * run(Application) does the work. done is 1 once the task has run.
 */
public abstract class AmapLaunchTask {
    public final AtomicInteger done = new AtomicInteger();

    public abstract String getName();

    public abstract void run(Application application);
}
