package com.amap.api.services.network;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler. */
public final class MainHandler {
    public static final Handler INSTANCE = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }
}
