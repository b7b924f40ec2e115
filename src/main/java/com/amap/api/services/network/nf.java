package com.amap.api.services.network;

import android.app.Application;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A launch task of AmapLaunchTaskScheduler: a() names it for the launch log, a(Application) does
 * the work. a_4 is 1 once the task has run.
 */
public abstract class nf {
    public final AtomicInteger a_4 = new AtomicInteger();

    public abstract String a();

    public abstract void a(Application application);
}
