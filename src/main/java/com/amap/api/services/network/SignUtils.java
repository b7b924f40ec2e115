package com.amap.api.services.network;

import android.content.Context;

import unnamed.AdiuProvider;

/**
 * Request signing: the time stamp, the scode (MD5 over package, key, time stamp and the
 * parameters) and the X-INFO header.
 */
public final class SignUtils {
    private SignUtils() {
    }

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getScode(Context context, String ts, String param) {
        return Md5HexUtils.md5Hex(context.getPackageName() + ":" + KeyUtils.getKey(context) + ":" + ts + ":" + param);
    }

    public static String getXInfo(Context context) {
        return "adiu=" + AdiuProvider.getAdiu(context) + "&div=6.1.5";
    }
}
