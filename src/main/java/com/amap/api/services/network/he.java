package com.amap.api.services.network;

/** The immersive render's debug log switch. */
public class he {
    public static boolean a = false;
}
