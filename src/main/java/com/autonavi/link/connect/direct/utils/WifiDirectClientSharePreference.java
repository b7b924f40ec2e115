/*
 * Offers static typed get and set helpers over one private SharedPreferences file, and holds the
 * key names that NetworkStateChecker uses. The preferences object is fetched once through the
 * application context and cached, so the first Context passed in decides which object every later
 * call uses. Writes go through apply.
 */
package com.autonavi.link.connect.direct.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class WifiDirectClientSharePreference {

    private final static String WIFI_DIRECT_SP = "AUTO_WIFI_DIRECT_SP";
    private static SharedPreferences mSharePreference;

    /**
     * 直连【feature】运行状态
     */
    public static final String WIFI_DIRECT_FEATURE_STATE = "WIFI_DIRECT_FEATURE_STATE";

    /**
     * 标志位，保存设备初次网络监测存在与否的状态
     */
    public static final String WIFI_DIRECT_DEVICE_HAS_CHECK_NET_STATE = "WIFI_DIRECT_DEVICE_HAS_CHECK_NET_STATE";

    /**
     * 保存设备网络连接状态
     */
    public static final String WIFI_DIRECT_DEVICE_NET_STATE = "WIFI_DIRECT_DEVICE_NET_STATE";

    public static boolean getBooleanFormSP(Context context, String key, boolean defValue) {
        return getInstance(context).getBoolean(key, defValue);
    }

    /**
     * Caches the object from getApplicationContext, so the cache never holds an Activity context.
     */
    private static SharedPreferences getInstance(Context context) {
        if (mSharePreference == null) {
            mSharePreference = context.getApplicationContext().getSharedPreferences(WIFI_DIRECT_SP, Context.MODE_PRIVATE);
        }
        return mSharePreference;
    }

    public static int getIntFormSP(Context context, String key, int defValue) {
        return getInstance(context).getInt(key, defValue);
    }

    public static String getStringFormSP(Context context, String key, String defValue) {
        return getInstance(context).getString(key, defValue);
    }

    public static void setBooleanToSP(Context context, String key, boolean value) {
        // apply changes the in-memory preferences at once and writes to disk in the background, so
        // a get right after a set already sees the new value.
        getInstance(context).edit().putBoolean(key, value).apply();
    }

    public static void setIntToSP(Context context, String key, int value) {
        getInstance(context).edit().putInt(key, value).apply();
    }

    public static void setStringToSP(Context context, String key, String value) {
        getInstance(context).edit().putString(key, value).apply();
    }
}
