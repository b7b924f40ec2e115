package com.amap.api.services.network;

/**
 * String join of the GNSS model code: the builder's text followed by two parts.
 */
public final class TwoPartAppender {
    private TwoPartAppender() {
    }

    public static String append(StringBuilder builder, String s1, String s2) {
        return builder.append(s1).append(s2).toString();
    }
}
