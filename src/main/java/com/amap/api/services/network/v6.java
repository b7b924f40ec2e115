package com.amap.api.services.network;

/**
 * Cloud-control cache in SharedPreferences "log_cloud_control_space": a saves a key's value, b its
 * version (as "key_version").
 */
public final class v6 {
    private v6() {
    }

    public static void a(String key, String value) {
        a9.a("log_cloud_control_space").edit().putString(key, value).apply();
    }

    public static void b(String key, String version) {
        a9.a("log_cloud_control_space").edit().putString(key + "_version", version).apply();
    }
}
