package com.amap.api.services.network;

public final class StringConcatUtils {
    /**
     * Java concatenation turns a null argument into the text "null".
     */
    public static String concat(String str, String str2) {
        return str + str2;
    }
}
