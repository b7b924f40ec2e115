package com.amap.api.services.network;

import android.os.Looper;

/** Whether the caller is on the main thread. */
public class MainThreadUtils {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
