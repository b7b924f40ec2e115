package com.amap.api.services.network;

public final class vj {
    private vj() {
    }

    public static String a(String s1, String s2, String s3, String s4) {
        return s1 + s2 + s3 + s4;
    }
}
