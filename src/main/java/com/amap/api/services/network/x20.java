package com.amap.api.services.network;

/** Joins a label, a number, a label and a number. */
public class x20 {
    public static String a(String a, int b, String c, int d) {
        return a + b + c + d;
    }
}
