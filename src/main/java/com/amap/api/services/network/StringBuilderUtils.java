package com.amap.api.services.network;

public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
