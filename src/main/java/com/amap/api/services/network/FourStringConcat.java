package com.amap.api.services.network;

public final class FourStringConcat {
    private FourStringConcat() {
    }

    public static String concat(String s1, String s2, String s3, String s4) {
        return s1 + s2 + s3 + s4;
    }
}
