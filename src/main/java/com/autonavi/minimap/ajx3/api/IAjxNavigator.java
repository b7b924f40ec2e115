package com.autonavi.minimap.ajx3.api;

import com.amap.api.services.network.ReplaceActionCacheItem;

public interface IAjxNavigator {
    /**
     * Replace-action state keyed by string: a flag per key, plus ReplaceActionCacheItem entries.
     */
    ReplaceActionCacheItem evictReplaceActionCacheItem(String key);
    void markReplaceAction(String key, boolean replace);
    ReplaceActionCacheItem getReplaceActionCacheItem(String key);
}
