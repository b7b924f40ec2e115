package com.amap.api.services.network;

public final class uf {
    private uf() {
    }

    public static StringBuilder a(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
