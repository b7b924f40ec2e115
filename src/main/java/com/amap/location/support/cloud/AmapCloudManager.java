package com.amap.location.support.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The location SDK's cloud config: the last basic section the cloud sent, kept in
 * SharedPreferences, read by key with a default, and key listeners told of changes on their
 * loopers.
 */
public class AmapCloudManager {
    private static final AmapCloudManager INSTANCE = new AmapCloudManager("amap_loc_cloud");

    private final String storeName;
    private final Map<IAmapCloudListener, Handler> listeners = new ConcurrentHashMap<>();
    private volatile JSONObject cloud;

    protected AmapCloudManager(String storeName) {
        this.storeName = storeName;
    }

    public static AmapCloudManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AmapContext.getContext().getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    protected JSONObject cloud() {
        if (cloud == null) {
            synchronized (this) {
                if (cloud == null) {
                    JSONObject stored = new JSONObject();
                    try {
                        stored = new JSONObject(prefs().getString("cloud", "{}"));
                    } catch (Exception e) {
                        ALLog.e("AmapCloudManager", e);
                    }
                    cloud = stored;
                }
            }
        }
        return cloud;
    }

    /** Replaces the config (null clears it); listeners of changed keys are told. */
    public void updateCloud(JSONObject json) {
        JSONObject old = cloud();
        JSONObject now = json == null ? new JSONObject() : json;
        synchronized (this) {
            cloud = now;
            prefs().edit().putString("cloud", now.toString()).apply();
        }
        for (Map.Entry<IAmapCloudListener, Handler> entry : listeners.entrySet()) {
            final IAmapCloudListener listener = entry.getKey();
            String key = listener.getKey();
            final boolean has = now.has(key);
            if (has == old.has(key) && String.valueOf(now.opt(key)).equals(String.valueOf(old.opt(key)))) {
                continue;
            }
            entry.getValue().post(new Runnable() {
                @Override
                public void run() {
                    if (has) {
                        listener.onUpdated();
                    } else {
                        listener.onDisabled();
                    }
                }
            });
        }
    }

    public JSONObject getCloud(String key, JSONObject def) {
        JSONObject v = cloud().optJSONObject(key);
        if (v == null && cloud().opt(key) instanceof String) {
            try {
                v = new JSONObject(cloud().optString(key));
            } catch (Exception e) {
                v = null;
            }
        }
        return v == null ? def : v;
    }

    public boolean getCloud(String key, boolean def) {
        return cloud().has(key) ? cloud().optBoolean(key, def) : def;
    }

    public int getCloud(String key, int def) {
        return cloud().optInt(key, def);
    }

    public String getCloud(String key, String def) {
        return cloud().has(key) ? cloud().optString(key, def) : def;
    }

    public void addListener(IAmapCloudListener listener, AmapLooper looper) {
        if (listener != null) {
            listeners.put(listener, new Handler((Looper) looper.getAndroidLooperObject()));
        }
    }

    public void removeListener(IAmapCloudListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
