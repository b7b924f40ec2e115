package com.amap.api.services.network;

/**
 * Cloud-control cache in SharedPreferences "log_cloud_control_space": saveValue saves a key's
 * value, saveVersion its version (as "key_version").
 */
public final class CloudControlCache {
    private CloudControlCache() {
    }

    public static void saveValue(String key, String value) {
        AppPreferences.get("log_cloud_control_space").edit().putString(key, value).apply();
    }

    public static void saveVersion(String key, String version) {
        AppPreferences.get("log_cloud_control_space").edit().putString(key + "_version", version).apply();
    }
}
