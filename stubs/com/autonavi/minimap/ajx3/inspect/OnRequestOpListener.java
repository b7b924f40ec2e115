package com.autonavi.minimap.ajx3.inspect;

import org.json.JSONObject;

/**
 * Stand-in for the AJX3 engine's network inspector hook: it is told of each XHR's response and
 * of its end.
 */
public interface OnRequestOpListener {
    void onResponseReceived(String requestId, String url, int statusCode, String statusText,
                            JSONObject requestHeaders, JSONObject responseHeaders, String type, String body);

    void onLoadingFinished(String requestId, String type);
}
