package com.amap.api.services.network;

/** Joins a label, a number, a label and a number. */
public class LabelValueJoiner {
    public static String join(String label1, int value1, String label2, int value2) {
        return label1 + value1 + label2 + value2;
    }
}
