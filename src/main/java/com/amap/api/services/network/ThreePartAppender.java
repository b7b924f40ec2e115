package com.amap.api.services.network;

/**
 * String join of the GNSS model code: the builder's text followed by three parts.
 */
public final class ThreePartAppender {
    private ThreePartAppender() {
    }

    public static String append(StringBuilder builder, String s1, String s2, String s3) {
        return builder.append(s1).append(s2).append(s3).toString();
    }
}
