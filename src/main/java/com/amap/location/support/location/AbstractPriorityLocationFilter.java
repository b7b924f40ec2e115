package com.amap.location.support.location;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

/**
 * Passes on fixes from several locators by priority: a fix goes on when its priority is at
 * least that of the last one passed, or when that one is older than the timeout. With no fix for
 * the timeout, onTimeoutReport is called and any priority passes again.
 */
public abstract class AbstractPriorityLocationFilter {
    private final long timeout;
    private final AmapHandler handler;
    private int lastReportPriority = -1;
    private long lastReportTime;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            synchronized (AbstractPriorityLocationFilter.this) {
                long now = AmapContext.getPlatformStatus().getElapsedRealtime();
                if (now - lastReportTime < timeout) {
                    return;
                }
                lastReportPriority = -1;
                onTimeoutReport();
            }
        }
    };

    public AbstractPriorityLocationFilter(long timeout, AmapLooper looper) {
        this.timeout = timeout;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public abstract void onLocationReport(AmapLocation location);

    public abstract void onSubLocationReport(AmapLocation location);

    public abstract void onTimeoutReport();

    /** A main fix of the given priority; it is stamped with the priority before it is passed on. */
    public synchronized void onLocation(int priority, AmapLocation location) {
        long now = AmapContext.getPlatformStatus().getElapsedRealtime();
        if (priority < lastReportPriority && now - lastReportTime <= timeout) {
            return;
        }
        lastReportPriority = priority;
        lastReportTime = now;
        location.setPriority(priority);
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, timeout);
        onLocationReport(location);
    }

    public synchronized void onSubLocation(int priority, AmapLocation location) {
        location.setPriority(priority);
        onSubLocationReport(location);
    }

    public int getLastReportPriority() {
        return lastReportPriority;
    }

    /** Stops the timeout and forgets the last priority, as when locating stops. */
    public synchronized void pauseFilter() {
        handler.removeCallbacks(timeoutTask);
        lastReportPriority = -1;
    }
}
