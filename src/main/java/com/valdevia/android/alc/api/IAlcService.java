package com.valdevia.android.alc.api;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's event log (ALC).
 */
public interface IAlcService {
    void addALCLog(String eventCode, Map<String, String> dimensions);

    void addALCLog(String eventCode, String message);

    void actionEventOnline(String page, String event, JSONObject data, JSONObject extra);

    void onlineAlarm(String tag, JSONObject args, JSONObject extra);
}
