/*
 * Writes info-level network log entries for requests and responses, but only for three route API
 * paths matched exactly. Each entry is a JSON object with the api, the optional order and csid
 * values and, for responses, the status code, which is also passed as the entry's third argument.
 */
package com.cynetia.solution.alc;

import android.text.TextUtils;

import com.amap.api.services.network.SLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SNetLog {


    /**
     * The paths are matched exactly through the list's contains, so a full URL, a leading slash or
     * a query string does not match.
     */
    private static final ArrayList<String> FILTER_URL_MSG = new ArrayList<String>() {{
        add("v1/route/query/all");
        add("v1/route/pickup/driving");
        add("v1/route/trip/driving");
    }};

    private static boolean filterUrl(String url) {
        return FILTER_URL_MSG.contains(url);
    }

    public static void logRequest(String api, String orderId, String csId) {
        if (filterUrl(api)) {
            JSONObject json = new JSONObject();
            try {
                json.put("api", api);
                // Null or empty ids are left out instead of being written as empty fields.
                if (!TextUtils.isEmpty(orderId)) {
                    json.put("orderId", orderId);
                }
                if (!TextUtils.isEmpty(csId)) {
                    json.put("csid", csId);
                }
            } catch (JSONException ignored) {

            }
            SLog.i("network_library", api, "request", json.toString());
        }
    }

    public static void logResponse(String api, String orderId, String csId, int code) {
        if (filterUrl(api)) {
            JSONObject json = new JSONObject();
            try {
                json.put("api", api);
                if (!TextUtils.isEmpty(orderId)) {
                    json.put("orderId", orderId);
                }
                if (!TextUtils.isEmpty(csId)) {
                    json.put("csid", csId);
                }
                json.put("code", code);
            } catch (JSONException ignored) {

            }
            SLog.i("network_library", api, String.valueOf(code), json.toString());
        }
    }


}
