package com.autonavi.minimap.ajx3.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valdevia.global.AMapAppGlobal;

/**
 * Stand-in for the AJX3 engine's toast helper: a platform toast on the main thread.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(String text, int duration) {
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(AMapAppGlobal.getApplication(), text, duration).show());
    }
}
