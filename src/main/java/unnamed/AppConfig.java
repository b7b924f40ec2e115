package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app config: the values of assets/app_config.json, over which putConfigValue sets values at
 * run time (null removes one). serverHost is the host of the app's servers.
 */
public class AppConfig {
    private final JSONObject values;
    private final Map<String, String> overrides = new HashMap<>();

    public AppConfig(Context context) {
        JSONObject json = new JSONObject();
        try (InputStream in = context.getAssets().open("app_config.json")) {
            json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e("AppConfig", "app_config.json", e);
        }
        this.values = json;
    }

    public synchronized String getValue(String key) {
        if (overrides.containsKey(key)) {
            return overrides.get(key);
        }
        return values.has(key) ? values.optString(key) : null;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        String value = getValue(key);
        return value == null ? defaultValue : value;
    }

    public synchronized void putConfigValue(String key, String value) {
        if (value == null) {
            overrides.remove(key);
            values.remove(key);
        } else {
            overrides.put(key, value);
        }
    }

    /**
     * A colour such as "#1B1F2A"; black when the value is missing or no colour.
     */
    public int getColor(String key) {
        try {
            return Color.parseColor(getString(key, "#000000"));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            return Color.BLACK;
        }
    }

    public String getBizCode() {
        return getString("bizCode");
    }

    public boolean isDebug() {
        return Boolean.parseBoolean(getValue("debug"));
    }

    public String getDefaultServerHost() {
        return getString("serverHost");
    }

    public String getBaseUrl() {
        return getDefaultServerHost();
    }

    public boolean isDebugMode() {
        return isDebug();
    }

    /**
     * Whether the app's server host may be switched to the multi-cloud domain (config
     * "hostSwitch").
     */
    public boolean isHostSwitchEnabled() {
        return Boolean.parseBoolean(getValue("hostSwitch"));
    }

    /**
     * The URL of the app's server requests.
     */
    public String getUrl() {
        return getBaseUrl();
    }

    public String getAppKey() {
        return getString("appKey");
    }

    public String getServerHost() {
        return getDefaultServerHost();
    }

    /**
     * The host that file uploads go to (config "hostTravel"), the app's server host when unset.
     */
    public String getHostTravel() {
        return getString("hostTravel", getDefaultServerHost());
    }

    /**
     * Whether the face SDK runs in debug mode (config "faceSdkOption").
     */
    public boolean getFaceSdkOption() {
        return Boolean.parseBoolean(getValue("faceSdkOption"));
    }
}
