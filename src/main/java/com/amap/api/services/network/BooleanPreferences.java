package com.amap.api.services.network;

import android.content.Context;

import com.valdevia.global.AMapAppGlobal;

/** A boolean setting of a preferences namespace. */
public class BooleanPreferences {
    public static boolean get(String namespace, String key, boolean defValue) {
        return AMapAppGlobal.getApplication().getSharedPreferences(namespace, Context.MODE_PRIVATE)
                .getBoolean(key, defValue);
    }

    public static void put(String namespace, String key, boolean value) {
        AMapAppGlobal.getApplication().getSharedPreferences(namespace, Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).apply();
    }
}
