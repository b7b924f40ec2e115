package com.amap.location.support.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.location.support.AmapContext;

/**
 * Settings that every process of the SDK shares, written at once (commit) so that another
 * process reading next sees them.
 */
public final class GlobalStorageSync {
    private GlobalStorageSync() {
    }

    private static SharedPreferences prefs() {
        return AmapContext.getContext().getSharedPreferences("amap_loc_global", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }
}
