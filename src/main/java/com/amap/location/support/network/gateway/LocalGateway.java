package com.amap.location.support.network.gateway;

import android.net.Uri;

import com.amap.location.support.AmapContext;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds requests back on this side: a host that failed too often in a row, and a url asked
 * again sooner than its rule allows, get a LocalHttpResponse instead of going out.
 */
public class LocalGateway {
    private volatile LocalGatewayConfig config = new LocalGatewayConfig();
    private final Map<String, Long> lastRequest = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, Long> blockedUntil = new HashMap<>();

    public void update(LocalGatewayConfig newConfig) {
        if (newConfig != null) {
            config = newConfig;
        }
    }

    public boolean isEnable() {
        return config.enable;
    }

    public synchronized LocalHttpResponse handleRequest(HttpRequest request) {
        if (request == null || request.url == null) {
            return null;
        }
        long now = AmapContext.getPlatformStatus().getElapsedRealtime();
        String host = Uri.parse(request.url).getHost();
        Long until = blockedUntil.get(host);
        if (until != null && now < until) {
            return new LocalHttpResponse(LocalHttpResponse.REASON_FAILURES, until - now);
        }
        for (Map.Entry<String, Long> rule : config.intervals.entrySet()) {
            if (request.url.startsWith(rule.getKey())) {
                Long last = lastRequest.get(rule.getKey());
                if (last != null && now - last < rule.getValue()) {
                    return new LocalHttpResponse(LocalHttpResponse.REASON_INTERVAL, rule.getValue() - (now - last));
                }
                lastRequest.put(rule.getKey(), now);
            }
        }
        return null;
    }

    public synchronized void handleResponse(HttpResponse response, HttpRequest request) {
        if (request == null || request.url == null) {
            return;
        }
        String host = Uri.parse(request.url).getHost();
        boolean failed = response == null || response.errorCode != 0 || response.statusCode >= 500;
        if (!failed) {
            failures.remove(host);
            return;
        }
        Integer count = failures.get(host);
        count = count == null ? 1 : count + 1;
        failures.put(host, count);
        if (config.maxFailures > 0 && count >= config.maxFailures) {
            blockedUntil.put(host, AmapContext.getPlatformStatus().getElapsedRealtime() + config.blockMillis);
            failures.remove(host);
        }
    }
}
