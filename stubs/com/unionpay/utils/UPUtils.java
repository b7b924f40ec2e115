// Stand-in for the UnionPay SDK's helpers: values kept in the app's preferences; the native wap
// encoder gives nothing.
package com.unionpay.utils;

import android.content.Context;

public class UPUtils {
    public static byte[] forWap(int mode, String data) {
        return null;
    }

    public static String loadValue(Context context, String key) {
        return context.getSharedPreferences("UnionPayPluginEx", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void storeValue(Context context, String value, String key) {
        context.getSharedPreferences("UnionPayPluginEx", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
