package com.amap.location.support.icecream;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.location.support.AmapContext;

/**
 * The list of plugin builds (name prefix and MD5) that crashed and must not be loaded again.
 */
public final class SPUtil {
    private static final String KEY = "black_list";

    private SPUtil() {
    }

    private static SharedPreferences prefs() {
        return AmapContext.getContext().getSharedPreferences("amap_icecream", Context.MODE_PRIVATE);
    }

    public static String getBlackList() {
        return prefs().getString(KEY, "");
    }

    public static void clearBlackList() {
        prefs().edit().remove(KEY).apply();
    }

    public static void addToBlackList(String apkName, String md5) {
        String entry = apkName + "_" + md5;
        String list = getBlackList();
        if (!list.contains(entry)) {
            prefs().edit().putString(KEY, list.isEmpty() ? entry : list + "," + entry).apply();
        }
    }
}
