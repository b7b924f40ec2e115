package com.valdevia.android.alc.api;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's ALC log: entries under a tag, performance records, online events and alarms.
 */
public interface IAlcService {
    void addALCLog(String tag, Map<String, String> values);

    void addALCLog(String tag, String message);

    void addALCPerformance(String module, String name, String value);

    void actionEventOnline(String pageId, String actionId, JSONObject params, JSONObject extra);

    void onlineAlarm(String name, JSONObject args, JSONObject extra);

    void debug(String module, String tag, String message);

    /**
     * Sends the log kept so far; type 1 is the start-time upload.
     */
    void upload(int type);
}
