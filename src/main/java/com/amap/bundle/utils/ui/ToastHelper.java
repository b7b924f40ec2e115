package com.amap.bundle.utils.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.valdevia.global.AMapAppGlobal;

/**
 * Long toasts from any thread; an empty text shows nothing.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void showLongToast(String text) {
        showLongToast(text, Gravity.BOTTOM, 0, 0, 0);
    }

    public static void showLongToast(String text, int gravity, int xOffset, int yOffset, int reserved) {
        if (TextUtils.isEmpty(text) || AMapAppGlobal.getApplication() == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = Toast.makeText(AMapAppGlobal.getApplication(), text, Toast.LENGTH_LONG);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        });
    }
}
