package com.amap.api.services.network;

import unnamed.NetworkRules;

/** The SDK's request filter: a path goes out when the allowed paths name it, or none are set. */
public class RequestFilter {
    public boolean allows(String path) {
        java.util.Set<String> allowed = NetworkRules.allowedPaths;
        if (allowed == null || allowed.isEmpty() || path == null) {
            return true;
        }
        for (String p : allowed) {
            if (path.contains(p)) {
                return true;
            }
        }
        return false;
    }
}
