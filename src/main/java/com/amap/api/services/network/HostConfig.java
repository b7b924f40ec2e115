package com.amap.api.services.network;

import android.util.ArrayMap;

import com.cynetia.solution.network.request.BaseRequest;

import java.util.Map;

/**
 * The navigation SDK's host table, filled once from the app's host setting.
 */
public final class HostConfig {
    public static volatile boolean initialized;
    public static final Map<String, String> hosts = new ArrayMap<>();

    private HostConfig() {
    }

    public static void init() {
        for (String key : new String[]{"aos_url", "route_url", "sns_url", "tile_url"}) {
            hosts.put(key, BaseRequest.host);
        }
    }
}
