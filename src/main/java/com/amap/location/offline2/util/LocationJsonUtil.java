package com.amap.location.offline2.util;

import com.amap.location.support.bean.location.AmapLocationNetwork;

/**
 * The short JSON text of an offline fix for logs; "null" without one.
 */
public final class LocationJsonUtil {
    private LocationJsonUtil() {
    }

    public static String toJson(AmapLocationNetwork location) {
        return location == null ? "null" : location.toJSONSimpleObject().toString();
    }
}
