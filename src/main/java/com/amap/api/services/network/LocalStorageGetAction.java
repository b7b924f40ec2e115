package com.amap.api.services.network;

import android.os.Handler;
import android.os.Looper;

import com.amap.location.support.cloud.AmapCloudManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The zenith regions (cloud "zenith_regions": boxes of minLat, maxLat, minLng, maxLng): while a
 * fix lies in one, the zenith session runs and its tracker is active.
 */
public final class LocalStorageGetAction {
    private static final LocalStorageGetAction INSTANCE = new LocalStorageGetAction();
    public volatile ZenithSession session;
    public volatile ZenithTracker tracker;
    public final List<Region> regions = new CopyOnWriteArrayList<>();
    public volatile Region currentRegion;

    public static final class Region {
        public double minLat;
        public double maxLat;
        public double minLng;
        public double maxLng;
    }

    public static LocalStorageGetAction getInstance() {
        return INSTANCE;
    }

    /** Loads the regions from the cloud config. */
    public void start() {
        JSONObject config = AmapCloudManager.getInstance().getCloud("zenith_regions", (JSONObject) null);
        JSONArray boxes = config == null ? null : config.optJSONArray("regions");
        regions.clear();
        for (int i = 0; boxes != null && i < boxes.length(); i++) {
            JSONObject box = boxes.optJSONObject(i);
            if (box != null) {
                Region region = new Region();
                region.minLat = box.optDouble("minLat");
                region.maxLat = box.optDouble("maxLat");
                region.minLng = box.optDouble("minLng");
                region.maxLng = box.optDouble("maxLng");
                regions.add(region);
            }
        }
    }

    public void enterRegion(Region region) {
        ZenithSession current = session;
        if (current != null && !current.isSessionRunning) {
            current.enabled = true;
            current.start();
            if (current.handler != null) {
                current.handler.post(new SessionStartTask(current));
            }
        }
        if (tracker != null) {
            tracker.active = true;
            tracker.updateMetadata();
        }
    }

    public void stop() {
        if (session != null) {
            session.stop();
        }
        if (tracker != null) {
            tracker.active = false;
        }
    }

    static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
