package com.amap.api.services.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app's API key, from the manifest meta-data "com.amap.api.v2.apikey" ("" when absent).
 */
public final class ApiKeyReader {
    private ApiKeyReader() {
    }

    public static String read(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String key = info.metaData.getString("com.amap.api.v2.apikey");
                return key == null ? "" : key;
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
