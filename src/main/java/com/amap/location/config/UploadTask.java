package com.amap.location.config;

import org.json.JSONObject;

/**
 * Data that rides along with a network location request: what to send, under which key, and the
 * server's answer.
 */
public interface UploadTask {
    byte[] getUploadData();

    String getUploadKey();

    void onUploadResult(JSONObject result);
}
