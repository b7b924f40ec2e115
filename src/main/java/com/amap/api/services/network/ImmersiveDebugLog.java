package com.amap.api.services.network;

/** The immersive render's debug log switch. */
public class ImmersiveDebugLog {
    public static boolean enabled = false;
}
