package com.amap.api.services.network;

/**
 * Log lines of text and numbers in turn.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    public static StringBuilder build(String a, int b, String c, int d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static String format(StringBuilder head, int value, String tail) {
        return head.append(value).append(tail).toString();
    }
}
