package com.amap.location.sdk.uptunnel;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Settings of one up-tunnel channel, from JSON; update merges in the keys given.
 */
public class UploadConfig {
    private final JSONObject json = new JSONObject();

    public UploadConfig(JSONObject conf) {
        update(conf);
    }

    public synchronized void update(JSONObject conf) {
        if (conf == null) {
            return;
        }
        for (Iterator<String> keys = conf.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                json.put(key, conf.get(key));
            } catch (Exception e) {
                // not a JSON value: kept as it was
            }
        }
    }

    public synchronized boolean isWifiEnabled() {
        return json.optBoolean("enableUploadWifi", true);
    }

    public synchronized boolean isMobileEnabled() {
        return json.optBoolean("enableUploadMobile", false);
    }

    public synchronized long getMaxSizeInDB() {
        return json.optLong("maxSizeInDB", 500000);
    }

    public synchronized long getUploadInterval() {
        return json.optLong("timeGapOfAutoUpload", 10 * 60 * 1000);
    }

    public synchronized int getUploadTimeout() {
        return json.optInt("uploadTimeout", 30000);
    }

    public synchronized long getSizePerRequest() {
        return json.optLong("sizeOfPerRequestWifi", 50000);
    }

    public synchronized long getBufferSize() {
        return json.optLong("bufferSize", 100);
    }

    public synchronized long getStorePeriod() {
        return json.optLong("storePeriod", 5000);
    }
}
