package com.cynetia.navisdk.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * The last known adcode: the second part of "location,adcode" that the SDK keeps under
 * "last_location_key" in "log_cloud_control_space" ("" when none).
 */
public final class AdCodeCache {
    private AdCodeCache() {
    }

    public static String getAdCode() {
        if (AdapterEnv.getApplication() == null) {
            return "";
        }
        String last = AdapterEnv.getApplication().getSharedPreferences("log_cloud_control_space", Context.MODE_PRIVATE)
                .getString("last_location_key", null);
        if (!TextUtils.isEmpty(last)) {
            String[] parts = last.split(",");
            if (parts.length == 2) {
                return parts[1];
            }
        }
        return "";
    }
}
