package com.amap.location.support.util;

import android.os.Build;

/**
 * The phone's maker, from Build.MANUFACTURER.
 */
public final class ManuUtil {
    private ManuUtil() {
    }

    private static boolean is(String maker) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(maker);
    }

    public static boolean isHuawei() {
        return is("HUAWEI");
    }

    public static boolean isHonor() {
        return is("HONOR");
    }

    public static boolean isXiamo() {
        return is("Xiaomi");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isOppo() {
        return is("OPPO");
    }
}
