package com.amap.api.services.network;

/** Reads an Android system property; "" where it is not set or can't be read. */
public final class SystemPropertyReader {
    private SystemPropertyReader() {
    }

    public static String get(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
