/*
 * Holds the process-wide language string and a flag recording whether a language was ever set.
 */
package com.cynetia.navisdk.assembly;

import android.text.TextUtils;

public class LanguageManager {

    private static String language;
    private static boolean isEnableInternational;

    public static String getLanguage() {
        return language;
    }

    public static boolean isIsEnableInternational() {
        return isEnableInternational;
    }

    /**
     * Falls back to zh-Hans when language is null or empty.
     */
    public static String getLanguageWithoutDefault() {
        if (!TextUtils.isEmpty(language))
            return language;
        else {
            return "zh-Hans";
        }
    }

    public static void setLanguage(String language) {
        if (!TextUtils.isEmpty(language)) {
            // The flag only ever turns on, so clearing the language later leaves it true.
            isEnableInternational = true;
        }
        LanguageManager.language = language;
    }

}
