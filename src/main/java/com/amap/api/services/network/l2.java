package com.amap.api.services.network;

import android.app.Application;

import com.cynetia.navisdk.utils.AdapterEnv;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app global config: assets/app_config.json, read once by b(). Keys it lacks answer their
 * defaults.
 */
public class l2 {
    private static final l2 INSTANCE = new l2();
    private volatile JSONObject config;

    public static l2 a() {
        return INSTANCE;
    }

    public synchronized void b() {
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

    public String a(String key, String defValue) {
        JSONObject c = config;
        return c == null ? defValue : c.optString(key, defValue);
    }
}
