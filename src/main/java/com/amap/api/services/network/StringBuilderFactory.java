package com.amap.api.services.network;

public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    public static StringBuilder create(String head, int value, String tail) {
        return new StringBuilder(head).append(value).append(tail);
    }
}
