package com.autonavi.minimap.ajx3.util;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * "true" in any case, or "1".
     */
    public static boolean parseBoolean(String value) {
        return "1".equals(value) || Boolean.parseBoolean(value);
    }
}
