package com.amap.api.services.network;

import android.app.Application;

import com.cynetia.navisdk.utils.AdapterEnv;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app global config: assets/app_config.json, read once by load(). Keys it lacks answer their
 * defaults.
 */
public class AppGlobalConfig {
    private static final AppGlobalConfig INSTANCE = new AppGlobalConfig();
    private volatile JSONObject config;

    public static AppGlobalConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void load() {
        if (config != null) {
            return;
        }
        JSONObject loaded = new JSONObject();
        Application application = AdapterEnv.getApplication();
        if (application != null) {
            try (InputStream in = application.getAssets().open("app_config.json")) {
                loaded = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                SLog.w("AppConfig", "load", String.valueOf(e));
            }
        }
        config = loaded;
    }

    public String getString(String key, String defValue) {
        JSONObject c = config;
        return c == null ? defValue : c.optString(key, defValue);
    }
}
