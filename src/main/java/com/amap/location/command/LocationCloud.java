package com.amap.location.command;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.location.command.listener.CloudCommandListener;
import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.util.ThreadUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The location SDK's cloud sync: on start it hands its listeners the last stored answer (or says
 * there is none), then asks the cloud server (sUrl, a setting) and hands on and stores a new one.
 */
public class LocationCloud {
    private static final String TAG = "LocationCloud";
    /** The cloud server; a setting, so that it can point at this machine. */
    public static String sUrl = "https://cloud.example/locsdk/cloud";
    private static final LocationCloud INSTANCE = new LocationCloud();
    private final List<CloudCommandListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean started;

    public static LocationCloud getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AmapContext.getContext().getSharedPreferences("amap_loc_cloud_cmd", Context.MODE_PRIVATE);
    }

    public void addListener(CloudCommandListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            String local = prefs().getString("data", null);
            if (local != null) {
                listener.onCloudCommandUpdated(new CloudCommand(local));
            } else {
                listener.onCloudLoadLocalFailed();
            }
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                sync();
            }
        });
    }

    public void stop() {
        started = false;
        listeners.clear();
    }

    private void sync() {
        try {
            HttpRequest request = new HttpRequest();
            request.url = sUrl;
            HttpResponse response = AmapContext.getNetwork().get(request);
            if (!started || response == null || response.statusCode != 200 || response.body == null) {
                return;
            }
            String data = new String(response.body, StandardCharsets.UTF_8);
            prefs().edit().putString("data", data).apply();
            for (CloudCommandListener listener : listeners) {
                listener.onCloudCommandUpdated(new CloudCommand(data));
            }
        } catch (Exception e) {
            ALLog.e(TAG, e);
        }
    }
}
