package com.amap.api.services.network;

import java.util.List;

/**
 * Reads a list from its end.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** The n-th item from the end (1 is the last). */
    public static Object getFromEnd(List<?> list, int n) {
        return list.get(list.size() - n);
    }
}
