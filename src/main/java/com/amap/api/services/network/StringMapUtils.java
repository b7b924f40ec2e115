package com.amap.api.services.network;

import java.util.HashMap;

public final class StringMapUtils {
    private StringMapUtils() {
    }

    public static HashMap<String, String> mapOf(String k1, String v1, String k2, String v2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }
}
