package com.amap.location.support.network.gateway;

import com.amap.location.support.cloud.AmapCloudManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The gateway's rules, from the cloud's "gateway" section: {"enable": true, "fail": 5,
 * "block": 600000, "rules": [{"url": "https://host/path", "interval": 60000}]}.
 */
public class LocalGatewayConfig {
    public boolean enable;
    /** Failures in a row after which a host is held back; 0 or less never holds back. */
    public int maxFailures;
    public long blockMillis;
    /** url prefix to the least time (ms) between two requests to it. */
    public final Map<String, Long> intervals = new LinkedHashMap<>();

    public static LocalGatewayConfig build() {
        JSONObject json = AmapCloudManager.getInstance().getCloud("gateway", new JSONObject());
        LocalGatewayConfig config = new LocalGatewayConfig();
        config.enable = json.optBoolean("enable", false);
        config.maxFailures = json.optInt("fail", 0);
        config.blockMillis = json.optLong("block", 0);
        JSONArray rules = json.optJSONArray("rules");
        for (int i = 0; rules != null && i < rules.length(); i++) {
            JSONObject rule = rules.optJSONObject(i);
            if (rule != null && rule.optString("url").length() > 0) {
                config.intervals.put(rule.optString("url"), rule.optLong("interval", 0));
            }
        }
        return config;
    }
}
