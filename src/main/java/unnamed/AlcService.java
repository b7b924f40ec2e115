package unnamed;

import android.util.Log;

import com.cynetia.solution.alc.SLogManager;
import com.valdevia.android.alc.api.IAlcService;
import com.valdevia.router.interfaces.annotation.RouterService;

import org.json.JSONObject;

import java.util.Map;

/**
 * Writes the app's events to the log under the tag "ALC", one line each.
 */
@RouterService(interfaces = IAlcService.class, singleton = true)
public class AlcService implements IAlcService {
    @Override
    public void addALCLog(String eventCode, Map<String, String> dimensions) {
        addALCLog(eventCode, String.valueOf(dimensions));
    }

    @Override
    public void addALCLog(String eventCode, String message) {
        Log.i("ALC", eventCode + " " + message);
    }

    @Override
    public void addALCPerformance(String group, String type, String data) {
        Log.i("ALC", "performance " + group + " " + type + " " + data);
    }

    @Override
    public void debug(String group, String tag, String message) {
        Log.d("ALC", group + " " + tag + " " + message);
    }

    /**
     * A user action goes to the app's event tracking.
     */
    @Override
    public void actionEventOnline(String page, String event, JSONObject data, JSONObject extra) {
        Analytics.report(page, event, data);
    }

    /**
     * Uploads the app's log now.
     */
    @Override
    public void upload(int type) {
        SLogManager.getInstance().upload(type);
    }
}
