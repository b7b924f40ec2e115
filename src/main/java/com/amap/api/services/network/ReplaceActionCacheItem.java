package com.amap.api.services.network;

/**
 * A cached replace action of the AJX navigator (IAjxNavigator).
 */
public class ReplaceActionCacheItem {
}
