package com.amap.api.services.network;

import android.text.TextUtils;

/**
 * Parses bracketed comma lists such as "[1,2,3]". Null, empty or unbracketed input yields null.
 * Elements are not trimmed: "[1, 2]" passes " 2", which Integer.parseInt and Long.parseLong reject
 * with NumberFormatException, while Double and Float parsing accept it.
 */
public final class StringArrayUtils {
    public static String[] parseStringArray(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String[] strArr = null;
        if (str.startsWith("[") && str.endsWith("]")) {
            // "[]" splits into one empty element, so the result is {""} rather than an empty
            // array. Trailing empties are dropped by split: "[a,b,]" gives {"a","b"}.
            String[] split = str.substring(1, str.length() - 1).split(",");
            if (split.length > 0) {
                strArr = new String[split.length];
                for (int i = 0; i < split.length; i++) {
                    strArr[i] = split[i];
                }
            }
        }
        return strArr;
    }

    public static int[] parseIntArray(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        int[] iArr = null;
        if (str.startsWith("[") && str.endsWith("]")) {
            String[] split = str.substring(1, str.length() - 1).split(",");
            if (split.length > 0) {
                iArr = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    // Empty inner elements keep the default 0, for example "[1,,3]" gives {1,0,3}.
                    if (!TextUtils.isEmpty(split[i])) {
                        iArr[i] = Integer.parseInt(split[i]);
                    }
                }
            }
        }
        return iArr;
    }

    public static double[] parseDoubleArray(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        double[] dArr = null;
        if (str.startsWith("[") && str.endsWith("]")) {
            String[] split = str.substring(1, str.length() - 1).split(",");
            if (split.length > 0) {
                dArr = new double[split.length];
                for (int i = 0; i < split.length; i++) {
                    if (!TextUtils.isEmpty(split[i])) {
                        dArr[i] = Double.parseDouble(split[i]);
                    }
                }
            }
        }
        return dArr;
    }

    public static float[] parseFloatArray(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        float[] fArr = null;
        if (str.startsWith("[") && str.endsWith("]")) {
            String[] split = str.substring(1, str.length() - 1).split(",");
            if (split.length > 0) {
                fArr = new float[split.length];
                for (int i = 0; i < split.length; i++) {
                    if (!TextUtils.isEmpty(split[i])) {
                        fArr[i] = Float.parseFloat(split[i]);
                    }
                }
            }
        }
        return fArr;
    }

    public static long[] parseLongArray(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        long[] jArr = null;
        if (str.startsWith("[") && str.endsWith("]")) {
            String[] split = str.substring(1, str.length() - 1).split(",");
            if (split.length > 0) {
                jArr = new long[split.length];
                for (int i = 0; i < split.length; i++) {
                    if (!TextUtils.isEmpty(split[i])) {
                        jArr[i] = Long.parseLong(split[i]);
                    }
                }
            }
        }
        return jArr;
    }

    public static boolean[] parseBooleanArray(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        boolean[] zArr = null;
        if (str.startsWith("[") && str.endsWith("]")) {
            String[] split = str.substring(1, str.length() - 1).split(",");
            if (split.length > 0) {
                zArr = new boolean[split.length];
                for (int i = 0; i < split.length; i++) {
                    if (!TextUtils.isEmpty(split[i])) {
                        // Never throws; any element other than a case-insensitive "true" becomes
                        // false.
                        zArr[i] = Boolean.parseBoolean(split[i]);
                    }
                }
            }
        }
        return zArr;
    }
}
