package com.amap.api.services.network;

import android.os.Handler;
import android.os.Looper;

/** Posts to the main thread, now or after a delay; b removes a posted task. */
public class b00 {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void a(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void a(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void b(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
