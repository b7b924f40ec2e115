package com.amap.location.support.db;

/**
 * Told when the database is created or its version changes; it may use the helper then.
 */
public interface OnInitDbListener {
    void onCreate();

    void onUpgrade(int oldVersion, int newVersion);

    void onDowngrade(int oldVersion, int newVersion);
}
