package com.amap.api.services.network;

import android.os.Process;

/** First job of the launch_async thread: it runs below the main thread's priority. */
public class BackgroundPriorityRunnable implements Runnable {
    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }
}
