package com.amap.api.services.network;

/**
 * Starts a log line of text, a number and more text.
 */
public final class LogMessageBuilder {
    private LogMessageBuilder() {
    }

    public static StringBuilder build(String head, int value, String tail) {
        return new StringBuilder(head).append(value).append(tail);
    }

    public static StringBuilder begin(String head, int value, String tail) {
        return build(head, value, tail);
    }

    public static StringBuilder begin(String head, int value, String middle, int value2, String tail) {
        return build(head, value, middle).append(value2).append(tail);
    }
}
