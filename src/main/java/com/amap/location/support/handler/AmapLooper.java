package com.amap.location.support.handler;

import android.os.Looper;

/**
 * The SDK's looper: an Android Looper under the name the location code passes around.
 */
public class AmapLooper {
    private final Looper looper;

    public AmapLooper(Looper looper) {
        this.looper = looper;
    }

    public Object getAndroidLooperObject() {
        return looper;
    }

    public void quit() {
        looper.quitSafely();
    }
}
