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

    void debug(String group, String tag, String message);

    void addALCPerformance(String group, String type, String data);

    void upload(int type);
}
