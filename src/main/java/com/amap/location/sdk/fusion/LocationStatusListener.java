package com.amap.location.sdk.fusion;

import org.json.JSONObject;

/**
 * The host's listener of what the location SDK reports besides fixes: data blocks and status
 * changes, by business type.
 */
public interface LocationStatusListener {
    void onDataReport(String bizType, long param1, long param2, byte[] data);

    void onStatusChanged(String bizType, long param1, long param2, JSONObject info);
}
