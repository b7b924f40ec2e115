package com.valdevia.android.apm.api.trace.bean;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A page's lifecycle events (evs), each a map of lifecycleType, eventType and ts.
 */
public class TraceLifecycleData extends TraceData {
    private final List<Map<String, Object>> evs = new ArrayList<>();

    public void addEvs(Map<String, Object> event) {
        evs.add(event);
    }

    public List<Map<String, Object>> getEvs() {
        return evs;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        map.put("evs", new JSONArray(evs));
        return map;
    }
}
