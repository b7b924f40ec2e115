package com.amap.location.offline2.core.cache;

import com.amap.location.offline2.OfflineManager;
import com.amap.location.offline2.core.model.LocateContext;
import com.amap.location.offline2.core.model.OfflineRequest;
import com.amap.location.offline2.core.model.WifiEntry;
import com.amap.location.support.AmapContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The offline module's memory of recent requests: for each main cell when it was first and last
 * seen (which gives the request its cell age), and the Wi-Fi contexts by key. cleanup drops what
 * was not seen within the config's cache age.
 */
public class OfflineCache {
    private static final OfflineCache INSTANCE = new OfflineCache();
    /** Cell key hash to {first seen, last seen}, elapsed ms. */
    private final Map<Long, long[]> cells = new HashMap<>();
    private final Map<String, LocateContext> contexts = new HashMap<>();
    private final Map<String, Long> contextTimes = new HashMap<>();

    public static OfflineCache getInstance() {
        return INSTANCE;
    }

    public synchronized OfflineRequest get(String key, long hash) {
        OfflineRequest request = new OfflineRequest();
        request.key = key;
        String[] fields = key == null ? new String[0] : key.split("\\|");
        if (fields.length != 5) {
            return request;
        }
        try {
            request.cellType = Integer.parseInt(fields[0]);
            request.lac = Long.parseLong(fields[3]);
            request.cellId = Long.parseLong(fields[4]);
            request.valid = true;
        } catch (NumberFormatException e) {
            return request;
        }
        long now = AmapContext.getPlatformStatus().getElapsedRealtime();
        long[] seen = cells.get(hash);
        if (seen == null) {
            seen = new long[]{now, now};
            cells.put(hash, seen);
        }
        seen[1] = now;
        request.cellAge = (int) ((now - seen[0]) / 1000);
        return request;
    }

    /** Every entry of the context is offered to the engine, strongest first. */
    public synchronized void put(String key, LocateContext context) {
        context.wifiParams.setLength(0);
        for (WifiEntry entry : context.wifiMap.values()) {
            if (context.wifiParams.length() > 0) {
                context.wifiParams.append(';');
            }
            context.wifiParams.append(entry.key).append(':').append(entry.rssi);
        }
        context.matchedCount = context.wifiMap.size();
        contexts.put(key, context);
        contextTimes.put(key, AmapContext.getPlatformStatus().getElapsedRealtime());
    }

    public synchronized void cleanup() {
        long maxAgeMs = OfflineManager.getInstance().getCacheMaxAge() * 1000L;
        long now = AmapContext.getPlatformStatus().getElapsedRealtime();
        for (Iterator<long[]> it = cells.values().iterator(); it.hasNext(); ) {
            if (now - it.next()[1] > maxAgeMs) {
                it.remove();
            }
        }
        for (Iterator<Map.Entry<String, Long>> it = contextTimes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Long> entry = it.next();
            if (now - entry.getValue() > maxAgeMs) {
                contexts.remove(entry.getKey());
                it.remove();
            }
        }
    }
}
