package com.amap.location.upload.command;

import org.json.JSONObject;

/**
 * A command of the up-tunnel: 3 uploads the trace channel now, 4 uploads the logs now.
 */
public class CommandBuilder {
    public static JSONObject build(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", type);
        } catch (Exception e) {
            return null;
        }
        return json;
    }
}
