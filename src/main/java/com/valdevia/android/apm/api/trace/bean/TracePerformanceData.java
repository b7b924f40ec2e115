package com.valdevia.android.apm.api.trace.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A measured value of a page or resource, such as a load time.
 */
public class TracePerformanceData extends TraceData {
    private final Map<String, Object> perfInfo = new HashMap<>();

    public Map<String, Object> getPerfInfo() {
        return perfInfo;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        map.putAll(perfInfo);
        return map;
    }
}
