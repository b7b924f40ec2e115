package com.amap.api.services.network;

public final class NumberSuffixAppender {
    private NumberSuffixAppender() {
    }

    /**
     * Ends a built string with a number and a suffix.
     */
    public static String append(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
