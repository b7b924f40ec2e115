package com.valdevia.android.apm.api.trace.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A trace record of one page: its url and the trace id of its visit.
 */
public abstract class TraceData {
    private String pageTraceId = "";
    private String url = "";

    public void setPageTraceId(String pageTraceId) {
        this.pageTraceId = pageTraceId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageTraceId() {
        return pageTraceId;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageTraceId", pageTraceId);
        map.put("url", url);
        return map;
    }
}
