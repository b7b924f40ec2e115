package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Events of the H5 offline packages: updates, and requests the packages did not serve.
 */
public final class H5Tracker {
    private H5Tracker() {
    }

    public static void trackEvent(String event, String action, String msg) {
        Map<String, String> data = new HashMap<>();
        data.put("action", action);
        data.put("msg", msg);
        trackEventWithMap(event, action, data);
    }

    public static void trackEventWithMap(String event, String action, Map<String, String> data) {
        Map<String, String> map = new HashMap<>(data);
        map.put("action", action);
        Analytics.track("native", event, map);
    }

    public static void reportMiss(String indexUrl, String url) {
        trackEvent("webview_outline_miss", "miss", indexUrl + " " + url);
    }
}
