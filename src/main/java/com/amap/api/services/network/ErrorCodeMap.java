package com.amap.api.services.network;

import java.util.HashMap;
import java.util.Map;

/**
 * The messages of the SDK's error codes.
 */
public final class ErrorCodeMap {
    public static final Map<Integer, String> messages = new HashMap<>();

    static {
        messages.put(1000, "请求正常");
        messages.put(1001, "开发者签名未通过");
        messages.put(1002, "用户Key不正确或过期");
    }

    private ErrorCodeMap() {
    }
}
