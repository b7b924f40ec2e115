package com.amap.location.fusion.config;

import com.amap.location.fps.LocationConfig;
import com.amap.location.offline2.OfflineSession;
import com.amap.location.protocol.ProtocolResult;

import org.json.JSONObject;

/**
 * Turns the fused provider's config into the network engine's request config.
 */
public final class NetworkConfigHelper {
    private NetworkConfigHelper() {
    }

    /** The result part of the request config; config may be null. */
    public static LocationConfig.Result parseResult(JSONObject config) {
        LocationConfig.Result result = new LocationConfig.Result();
        result.protocolResult = new ProtocolResult();
        return result;
    }

    /** A session ready for offline locating. */
    public static OfflineSession createSensorHolder() {
        OfflineSession session = new OfflineSession();
        session.ready = true;
        return session;
    }

    /** Keys "fallback", "network" and "cache" switch the options; "network_enable" the state. */
    public static void applyConfig(JSONObject config, LocationConfig.Options options, NetworkLocatorState state) {
        if (config == null) {
            return;
        }
        options.allowFallback = config.optBoolean("fallback", options.allowFallback);
        options.fromNetwork = config.optBoolean("network", options.fromNetwork);
        options.fromCache = config.optBoolean("cache", options.fromCache);
        if (state != null && config.has("network_enable")) {
            state.setNetworkEnabled(config.optBoolean("network_enable", true));
        }
    }
}
