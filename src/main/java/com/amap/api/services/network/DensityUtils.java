package com.amap.api.services.network;

import android.content.Context;

/** dp to px. */
public class DensityUtils {
    public static int dpToPx(Context context, int dp) {
        return floatDpToPx(context, dp);
    }

    public static int floatDpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
