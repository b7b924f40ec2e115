package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdevia.global.AMapAppGlobal;

import org.json.JSONObject;

/** How often each plugin version was downloaded, kept in a preferences file as JSON under one key. */
public final class PluginDownloadCounter {
    private PluginDownloadCounter() {
    }

    private static SharedPreferences prefs(String spName) {
        return AMapAppGlobal.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    private static JSONObject counts(String spName, String key) {
        try {
            return new JSONObject(prefs(spName).getString(key, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static int getLocPluginCount(PluginInfoStore info, String spName, String key) {
        return counts(spName, key).optInt(info.name + "_" + info.version, 0);
    }

    public static void addLocPluginCount(PluginInfoStore info, String spName, String key, int count) {
        JSONObject counts = counts(spName, key);
        String id = info.name + "_" + info.version;
        try {
            counts.put(id, counts.optInt(id, 0) + count);
        } catch (Exception e) {
            return;
        }
        prefs(spName).edit().putString(key, counts.toString()).apply();
    }
}
