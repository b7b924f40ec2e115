package com.amap.api.services.network;

/**
 * String join of the GNSS model code: the builder's text followed by two parts.
 */
public final class r6 {
    private r6() {
    }

    public static String a(StringBuilder builder, String s1, String s2) {
        return builder.append(s1).append(s2).toString();
    }
}
