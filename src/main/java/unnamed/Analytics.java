package unnamed;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's event tracking: each event is written to the Android log under its tag, as
 * "page event: data".
 */
public final class Analytics {
    private static final String TAG = "Analytics";
    private static boolean initialized;

    private Analytics() {
    }

    public static synchronized void init() {
        initialized = true;
    }

    public static void trackEvent(String event, Map<String, String> data) {
        track("native", event, data == null ? "" : data.toString());
    }

    public static void trackEvent(String page, String event, Map<String, String> data) {
        track(page, event, data == null ? "" : data.toString());
    }

    public static void track(String page, String event, Map<String, String> data) {
        track(page, event, data == null ? "" : data.toString());
    }

    public static void track(String page, String event, String key, String value) {
        track(page, event, key + "=" + value);
    }

    public static void report(String page, String event, JSONObject data) {
        track(page, event, String.valueOf(data));
    }

    public static void sendEvent(String page, String event, Map<String, String> data) {
        track(page, event, data);
    }

    public static void logEvent(String page, String event, String data) {
        track(page, event, data);
    }

    public static void trackError(String page, String event, String message) {
        Log.e(TAG, page + " " + event + ": " + message);
    }

    public static void track(String page, String event, String data) {
        if (!initialized) {
            init();
        }
        Log.i(TAG, page + " " + event + ": " + data);
    }
}
