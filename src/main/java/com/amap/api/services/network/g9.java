package com.amap.api.services.network;

import android.content.Context;

/** dp to px. */
public class g9 {
    public static int a(Context context, int dp) {
        return b(context, dp);
    }

    public static int b(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
