package com.amap.api.services.network;

import android.os.MessageQueue;

/**
 * Runs a task once when the looper's queue is idle.
 */
public final class IdleTaskHandler implements MessageQueue.IdleHandler {
    private final Runnable task;

    public IdleTaskHandler(Runnable task) {
        this.task = task;
    }

    @Override
    public boolean queueIdle() {
        task.run();
        return false;
    }
}
