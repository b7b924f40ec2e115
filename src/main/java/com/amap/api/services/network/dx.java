package com.amap.api.services.network;

/** Joins two strings. */
public class dx {
    public static String a(String a, String b) {
        return a + b;
    }
}
