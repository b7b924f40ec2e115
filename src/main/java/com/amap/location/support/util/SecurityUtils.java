package com.amap.location.support.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The line form of text that the SDK keeps in its own files: Base64 of the UTF-8 bytes, one line.
 */
public final class SecurityUtils {
    private SecurityUtils() {
    }

    public static String simpleTextEncode(String text) {
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** null when the line is not in that form. */
    public static String simpleTextDecode(String line) {
        try {
            return new String(Base64.decode(line, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
