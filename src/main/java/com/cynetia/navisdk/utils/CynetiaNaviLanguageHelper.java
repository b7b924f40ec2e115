package com.cynetia.navisdk.utils;

/** Whether the navi SDK speaks and shows the international texts. */
public class CynetiaNaviLanguageHelper {
    private static volatile boolean international;

    public static void setIsInternational(boolean isInternational) {
        international = isInternational;
    }

    public static boolean isInternational() {
        return international;
    }
}
