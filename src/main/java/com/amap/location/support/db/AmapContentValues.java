package com.amap.location.support.db;

import android.content.ContentValues;

/**
 * Column values of a row to write.
 */
public class AmapContentValues {
    final ContentValues values = new ContentValues();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, int value) {
        values.put(key, value);
    }

    public void put(String key, long value) {
        values.put(key, value);
    }

    public void clear() {
        values.clear();
    }
}
