package com.amap.api.services.network;

import android.content.Context;

import com.valdevia.global.AMapAppGlobal;

/** A boolean setting of a preferences namespace. */
public class ip {
    public static boolean a(String namespace, String key, boolean defValue) {
        return AMapAppGlobal.getApplication().getSharedPreferences(namespace, Context.MODE_PRIVATE)
                .getBoolean(key, defValue);
    }

    public static void b(String namespace, String key, boolean value) {
        AMapAppGlobal.getApplication().getSharedPreferences(namespace, Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).apply();
    }
}
