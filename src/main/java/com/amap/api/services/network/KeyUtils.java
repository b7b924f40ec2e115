package com.amap.api.services.network;

import android.content.Context;

/**
 * The app's API key.
 */
public final class KeyUtils {
    private KeyUtils() {
    }

    public static String getKey(Context context) {
        return ApiKeyReader.read(context);
    }
}
