package com.autonavi.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdevia.global.AMapAppGlobal;

/**
 * One of the app's SharedPreferences files, by name. Writes are applied at once; commit() also
 * flushes what clear() removed.
 */
public class MapSharePreference {
    public enum SharePreferenceName {
        SharedPreferences,
        save_mult_cp
    }

    private final SharedPreferences sharedPreferences;
    private SharedPreferences.Editor pending;

    public MapSharePreference(String name) {
        sharedPreferences = AMapAppGlobal.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public MapSharePreference(SharePreferenceName name) {
        this(name.name());
    }

    public SharedPreferences sharedPrefs() {
        return sharedPreferences;
    }

    public String getStringValue(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void putStringValue(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void putBooleanValue(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public SharedPreferences.Editor edit() {
        return sharedPreferences.edit();
    }

    public void clear() {
        pending = sharedPreferences.edit().clear();
    }

    public void commit() {
        if (pending != null) {
            pending.commit();
            pending = null;
        }
    }

    /** Like commit, but writes in the background. */
    public void applay() {
        if (pending != null) {
            pending.apply();
            pending = null;
        }
    }
}
