package com.amap.api.services.network;

/**
 * Network debug flag.
 */
public final class l7 {
    public static boolean a;

    private l7() {
    }

    public static boolean a() {
        return a;
    }
}
