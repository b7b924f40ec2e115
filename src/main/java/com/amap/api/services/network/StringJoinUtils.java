package com.amap.api.services.network;

public final class StringJoinUtils {
    private StringJoinUtils() {
    }

    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            sb.append(p);
        }
        return sb.toString();
    }
}
