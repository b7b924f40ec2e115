package com.amap.location.sdk.uptunnel;

import java.util.HashMap;
import java.util.Map;

/**
 * The session's counters of the up-tunnel: how often each id was counted since the last upload.
 */
public class CloudStore {
    private final Map<Integer, Integer> counts = new HashMap<>();

    public CloudStore(Object owner) {
    }

    public synchronized void addCount(int id) {
        Integer n = counts.get(id);
        counts.put(id, n == null ? 1 : n + 1);
    }

    /** The counters as "id:count" pairs, cleared; null when there is none. */
    public synchronized String takeCounts() {
        if (counts.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            sb.append(sb.length() == 0 ? "" : ",").append(e.getKey()).append(':').append(e.getValue());
        }
        counts.clear();
        return sb.toString();
    }
}
