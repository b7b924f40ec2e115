/*
 * Holds one shared raw HashMap reached through InstanceHolder.INSTANCE, created when the holder
 * class is first used.
 */
package com.amap.api.services.network;

import java.util.HashMap;

public final class MapCache {
    public final HashMap map = new HashMap<>();

    public static final class InstanceHolder {
        public static final MapCache INSTANCE = new MapCache();
    }
}
