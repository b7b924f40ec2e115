package com.valdevia.android.alc.api;

import org.json.JSONObject;

/**
 * ALC 埋点：上报一次用户操作
 */
public interface IAlcService {
    void actionEventOnline(String page, String event, JSONObject data, JSONObject extra);
}
