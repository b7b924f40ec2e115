package com.amap.api.services.network;

public final class ec {
    private ec() {
    }

    /**
     * Ends a built string with a number and a suffix.
     */
    public static String a(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
