/*
 * Joins two strings with +, so a null argument appears as the text "null".
 */
package com.amap.api.services.network;

public final class StringConcatUtils {
    public static String concat(String first, String second) {
        return first + second;
    }
}
