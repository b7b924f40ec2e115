package com.cynetia.solution.alc.upload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields of one log upload, sent as JSON.
 */
public class ALCUploadQuery {
    private final JSONObject fields = new JSONObject();

    private void put(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void setUid(String v) { put("uid", v); }
    public void setLogType(int v) { put("logType", v); }
    public void setVersion(String v) { put("version", v); }
    public void setIdfa(String v) { put("idfa", v); }
    public void setChannel(String v) { put("channel", v); }
    public void setUploadTime(long v) { put("uploadTime", v); }
    public void setDiu(String v) { put("diu", v); }
    public void setTimestamp(long v) { put("timestamp", v); }
    public void setMiniProgramVersion(String v) { put("miniProgramVersion", v); }
    public void setAdiu(String v) { put("adiu", v); }
    public void setMode(String v) { put("mode", v); }
    public void setImei(String v) { put("imei", v); }
    public void setH5version(String v) { put("h5version", v); }
    public void setEnv(String v) { put("env", v); }
    public void setTid(String v) { put("tid", v); }
    public void setMd5(String v) { put("md5", v); }
    public void setContent(String v) { put("content", v); }

    public String toJson() {
        return fields.toString();
    }
}
