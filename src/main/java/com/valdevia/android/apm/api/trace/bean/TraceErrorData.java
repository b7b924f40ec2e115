package com.valdevia.android.apm.api.trace.bean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * An error of a page, such as "jsError" or "resourceError", with its details (url, msg, stack).
 */
public class TraceErrorData extends TraceData {
    private final String errorType;
    private final Map<String, Object> errorInfo = new HashMap<>();

    public TraceErrorData(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorType() {
        return errorType;
    }

    public Map<String, Object> getErrorInfo() {
        return errorInfo;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        map.put("errorType", errorType);
        map.put("errorInfo", new JSONObject(errorInfo));
        return map;
    }
}
