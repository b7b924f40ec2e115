package com.valdevia.android.localstorage.api.interfaces;

import android.content.SharedPreferences;

/**
 * A named store of the app's settings, written one value at a time.
 */
public interface ILocalStorage extends SharedPreferences {
    void putString(String key, String value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putBoolean(String key, boolean value);

    void remove(String key);

    void clear();
}
