package com.amap.api.services.network;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler. */
public final class z6 {
    public static final Handler a = new Handler(Looper.getMainLooper());

    private z6() {
    }
}
