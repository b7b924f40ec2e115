/*
 * Concatenates a prefix with an int's decimal form; ("id", 7) gives "id7".
 */
package com.amap.api.services.network;

public final class StringUtils {
    public static String appendInt(String prefix, int value) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        return sb.toString();
    }
}
