package com.amap.api.services.network;

import java.util.Map;
import java.util.TreeMap;

/**
 * Parameters as "k=v&k=v", sorted by name; "" for none.
 */
public final class ParamUtils {
    private ParamUtils() {
    }

    public static String format(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
