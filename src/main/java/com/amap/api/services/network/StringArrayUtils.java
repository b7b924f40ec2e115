/*
 * Parses text shaped like "[a,b,c]" into arrays of strings or primitives, one method per element
 * type. Each returns null for null or empty text, for text that does not both start with [ and end
 * with ], and when splitting leaves no elements. Elements are split on commas and never trimmed.
 */
package com.amap.api.services.network;

import android.text.TextUtils;

public final class StringArrayUtils {
    public static String[] parseStringArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] values = null;
        if (text.startsWith("[") && text.endsWith("]")) {
            // split drops trailing empty strings, so "[a,,b,]" gives {a, "", b}, "[]" gives one
            // empty string, and "[,]" gives no elements, which returns null.
            String[] split = text.substring(1, text.length() - 1).split(",");
            if (split.length > 0) {
                values = new String[split.length];
                for (int i = 0; i < split.length; i++) {
                    values[i] = split[i];
                }
            }
        }
        return values;
    }

    public static int[] parseIntArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        int[] values = null;
        if (text.startsWith("[") && text.endsWith("]")) {
            String[] split = text.substring(1, text.length() - 1).split(",");
            if (split.length > 0) {
                values = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    // An empty element leaves 0 in its slot, e.g. "[1,,3]" gives {1, 0, 3};
                    // padded, non-numeric or out-of-range text makes parseInt throw
                    // NumberFormatException, which reaches the caller.
                    if (!TextUtils.isEmpty(split[i])) {
                        values[i] = Integer.parseInt(split[i]);
                    }
                }
            }
        }
        return values;
    }

    public static double[] parseDoubleArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        double[] values = null;
        if (text.startsWith("[") && text.endsWith("]")) {
            String[] split = text.substring(1, text.length() - 1).split(",");
            if (split.length > 0) {
                values = new double[split.length];
                for (int i = 0; i < split.length; i++) {
                    // Empty elements stay 0.0; parseDouble ignores surrounding spaces, so "[1.5,
                    // 2]" gives {1.5, 2.0}, but other malformed text throws NumberFormatException.
                    if (!TextUtils.isEmpty(split[i])) {
                        values[i] = Double.parseDouble(split[i]);
                    }
                }
            }
        }
        return values;
    }

    public static float[] parseFloatArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        float[] values = null;
        if (text.startsWith("[") && text.endsWith("]")) {
            String[] split = text.substring(1, text.length() - 1).split(",");
            if (split.length > 0) {
                values = new float[split.length];
                for (int i = 0; i < split.length; i++) {
                    // Same rules as the double parser: empty elements stay 0.0f, surrounding
                    // spaces are accepted, malformed text throws.
                    if (!TextUtils.isEmpty(split[i])) {
                        values[i] = Float.parseFloat(split[i]);
                    }
                }
            }
        }
        return values;
    }

    public static long[] parseLongArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        long[] values = null;
        if (text.startsWith("[") && text.endsWith("]")) {
            String[] split = text.substring(1, text.length() - 1).split(",");
            if (split.length > 0) {
                values = new long[split.length];
                for (int i = 0; i < split.length; i++) {
                    // As in the int parser, empty elements stay 0, and padded, malformed or
                    // out-of-range text throws NumberFormatException.
                    if (!TextUtils.isEmpty(split[i])) {
                        values[i] = Long.parseLong(split[i]);
                    }
                }
            }
        }
        return values;
    }

    public static boolean[] parseBooleanArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        boolean[] values = null;
        if (text.startsWith("[") && text.endsWith("]")) {
            String[] split = text.substring(1, text.length() - 1).split(",");
            if (split.length > 0) {
                values = new boolean[split.length];
                for (int i = 0; i < split.length; i++) {
                    // parseBoolean never throws: only a case-insensitive "true" gives true, so "
                    // true" with a leading space, or any other text, gives false, the same as an
                    // empty element.
                    if (!TextUtils.isEmpty(split[i])) {
                        values[i] = Boolean.parseBoolean(split[i]);
                    }
                }
            }
        }
        return values;
    }
}
