package com.autonavi.minimap.ajx3.api;

import com.amap.api.services.network.pq;

public interface IAjxNavigator {
    /**
     * Replace-action state keyed by string: a flag per key, plus pq items.
     */
    pq evictReplaceActionCacheItem(String key);
    void markReplaceAction(String key, boolean replace);
    pq getReplaceActionCacheItem(String key);
}
