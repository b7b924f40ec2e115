package com.amap.location.support.feedback;

import org.json.JSONObject;

/**
 * The phone maker's feedback on why GNSS timed out.
 */
public interface IManuFeedback {
    JSONObject fetchGnssTimeoutReason(JSONObject status);
}
