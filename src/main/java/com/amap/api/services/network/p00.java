package com.amap.api.services.network;

/**
 * The SDK's hidden-string helper. The hidden strings are not decoded here: a text is handed back
 * as it stands.
 */
public final class p00 {
    private p00() {
    }

    public static String a(String text) {
        return text;
    }
}
