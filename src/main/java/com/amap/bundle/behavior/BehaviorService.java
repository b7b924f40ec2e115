package com.amap.bundle.behavior;

import android.util.Log;

import java.util.Map;

/**
 * The user-behaviour tracker: each hit is an event id with its values, written to the log.
 */
public class BehaviorService {
    private static final String TAG = "BehaviorService";

    /** A control the user touched or a result the app reports. */
    public void controlHit(String eventId, Map<String, String> values) {
        Log.i(TAG, "controlHit " + eventId + " " + values);
    }

    /** An event of the app's own. */
    public void customHit(String eventId, Map<String, String> values) {
        Log.i(TAG, "customHit " + eventId + " " + values);
    }
}
