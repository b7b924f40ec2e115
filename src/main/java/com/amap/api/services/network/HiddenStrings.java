package com.amap.api.services.network;

/**
 * The SDK's hidden-string helper. The hidden strings are not decoded here: a text is handed back
 * as it stands.
 */
public final class HiddenStrings {
    private HiddenStrings() {
    }

    public static String read(String text) {
        return text;
    }
}
