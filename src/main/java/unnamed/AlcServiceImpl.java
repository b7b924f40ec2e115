package unnamed;

import android.util.Log;

import com.valdevia.android.alc.api.IAlcService;
import com.valdevia.router.interfaces.annotation.RouterService;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's ALC log on the Android log, one line per entry under the tag "ALC"; user actions go to
 * the app's event tracking.
 */
@RouterService(interfaces = IAlcService.class, singleton = true)
public class AlcServiceImpl implements IAlcService {
    private static final String TAG = "ALC";

    @Override
    public void addALCLog(String tag, Map<String, String> values) {
        addALCLog(tag, new JSONObject(values).toString());
    }

    @Override
    public void addALCLog(String tag, String message) {
        Log.i(TAG, tag + " " + message);
    }

    @Override
    public void addALCPerformance(String module, String name, String value) {
        Log.i(TAG, "performance " + module + " " + name + " " + value);
    }

    @Override
    public void actionEventOnline(String pageId, String actionId, JSONObject params, JSONObject extra) {
        Analytics.report(pageId, actionId, params);
    }

    @Override
    public void onlineAlarm(String name, JSONObject args, JSONObject extra) {
        Log.w(TAG, "alarm " + name + " " + args);
    }

    @Override
    public void debug(String module, String tag, String message) {
        Log.d(TAG, module + " " + tag + " " + message);
    }

    @Override
    public void upload(int type) {
        Log.i(TAG, "upload " + type);
    }
}
