package com.amap.api.services.network;

import android.os.Looper;

/** Whether the caller is on the main thread. */
public class vr {
    public static boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
