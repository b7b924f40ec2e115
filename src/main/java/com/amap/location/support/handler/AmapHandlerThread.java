package com.amap.location.support.handler;

import android.os.HandlerThread;

/**
 * A HandlerThread that tells its OnLooperPrepared once its looper runs.
 */
public class AmapHandlerThread {
    private final HandlerThread thread;
    private volatile AmapLooper amapLooper;

    public AmapHandlerThread(String name, int priority, final OnLooperPrepared prepared) {
        thread = new HandlerThread(name, priority) {
            @Override
            protected void onLooperPrepared() {
                amapLooper = new AmapLooper(getLooper());
                if (prepared != null) {
                    prepared.onAmapLooperPrepared(amapLooper);
                }
            }
        };
    }

    public void start() {
        thread.start();
    }

    public AmapLooper getAmapLooper() {
        if (amapLooper == null && thread.getLooper() != null) {
            amapLooper = new AmapLooper(thread.getLooper());
        }
        return amapLooper;
    }

    public void quitThread() {
        thread.quitSafely();
    }
}
