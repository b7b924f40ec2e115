package com.amap.location.fps;

import android.util.Base64;

import com.amap.location.config.LocationConfigHolder;
import com.amap.location.fingerprint.FpsBuilder;
import com.amap.location.fingerprint.ProtocolInfoFactory;
import com.amap.location.fingerprint.NetworkCache;
import com.amap.location.history.HistoryLocationStore;
import com.amap.location.offline.MiniOfflineCore;
import com.amap.location.offline2.OfflineManager;
import com.amap.location.protocol.ProtocolInfo;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.bean.protocal.HistoryLocation;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.nl.INetworkLocator;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.wifi.AmapWifiListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The network locating engine: on its "nl" thread it builds the cell and Wi-Fi fingerprint (with
 * the light and pressure readings of FpsSensorManager), asks
 * the network-location server for a fix and hands the answer to each listener through its
 * NetworkLocationDispatcher. The request's header comes from ProtocolInfoFactory, with the
 * collected data that rides along (the server's answer is its upload result). It carries the
 * recent GNSS and network fixes of its HistoryLocationStore; each answer trains the offline
 * engines (the mini cell cache and OfflineManager's correction), and without an answer, when the
 * options allow a fallback, the fix comes from offline locating.
 */
public class NetworkLocationEngine implements INetworkLocator {
    /** The network-location server; a setting points it at the server in use. */
    public static volatile String serverUrl = "http://127.0.0.1/nl/locate";

    private LocationConfig config;
    private final Map<NetworkLocationListener, NetworkLocationDispatcher> dispatchers = new ConcurrentHashMap<>();
    private final NetworkCache cache = new NetworkCache();
    private AmapHandlerThread thread;
    private AmapHandler handler;
    private volatile List<AmapWifi> wifis = new ArrayList<>();
    private volatile AmapLocationNetwork lastLocation;
    private AmapFps lastFps;
    private HistoryLocationStore history;
    private MiniOfflineCore miniOffline;
    /** Accuracy (m) of a mini offline fix; it also lets the mini cache use neighbour cells. */
    private static final int MINI_OFFLINE_ACCURACY = 1500;

    private final AmapLocationListener gpsListener = new AmapLocationListener("nlhisloc") {
        @Override
        public void onLocationChanged(AmapLocation location) {
            HistoryLocationStore store = history;
            if (store != null) {
                store.addGpsLocation(location);
            }
        }
    };

    private final AmapWifiListener wifiListener = new AmapWifiListener() {
        @Override
        public void onWifiInfoChanged(List<AmapWifi> list, boolean fixed) {
            wifis = list;
        }
    };

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            locate();
            if (!dispatchers.isEmpty()) {
                handler.postDelayed(this, minInterval());
            }
        }
    };

    public NetworkLocationEngine(LocationConfig config) {
        this.config = config;
    }

    public synchronized void init() {
        if (thread != null) {
            return;
        }
        thread = new AmapHandlerThread("nl", 0, null);
        thread.start();
        AmapLooper looper = thread.getAmapLooper();
        while (looper == null) {
            Thread.yield();
            looper = thread.getAmapLooper();
        }
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        AmapContext.getSignalManager().getWifi().addWifiChangedListener(wifiListener, looper);
        FpsSensorManager.getInstance().startHandlerThread();
        history = new HistoryLocationStore(handler);
        miniOffline = new MiniOfflineCore();
        AmapContext.getSignalManager().getGnss().requestPassiveUpdates(gpsListener, looper);
        OfflineManager.getInstance().start(config == null ? null : config.sensorHolder, LocationConfigHolder.getSettings());
    }

    public synchronized void destroy() {
        if (thread == null) {
            return;
        }
        dispatchers.clear();
        handler.removeCallbacksAndMessages(null);
        AmapContext.getSignalManager().getWifi().removeWifiChangedListener(wifiListener);
        AmapContext.getSignalManager().getGnss().removePassiveUpdates(gpsListener);
        FpsSensorManager.getInstance().release();
        history.destroy();
        history = null;
        OfflineManager.getInstance().reset();
        thread.quitThread();
        thread = null;
    }

    public void updateConfig(LocationConfig config) {
        this.config = config;
        if (config != null) {
            OfflineManager.getInstance().updateSession(config.sensorHolder);
        }
    }

    @Override
    public void requestLocationUpdates(NetworkLocationListener listener, boolean immediately, AmapLooper looper) {
        if (listener == null || handler == null) {
            return;
        }
        dispatchers.put(listener, new NetworkLocationDispatcher(listener, looper));
        FpsSensorManager.getInstance().start3();
        handler.removeCallbacks(locateTask);
        if (immediately) {
            handler.post(locateTask);
        } else {
            handler.postDelayed(locateTask, minInterval());
        }
    }

    @Override
    public void requestLocationOnce(NetworkLocationListener listener, AmapLooper looper, HashMap<String, String> extras) {
        if (listener != null) {
            listener.setOnlyOnce(true);
            requestLocationUpdates(listener, true, looper);
        }
    }

    @Override
    public void removeUpdates(NetworkLocationListener listener) {
        if (listener != null) {
            dispatchers.remove(listener);
        }
        if (dispatchers.isEmpty() && handler != null) {
            handler.removeCallbacks(locateTask);
            FpsSensorManager.getInstance().stop();
        }
    }

    @Override
    public AmapLocationNetwork getLastAmapLocationNetwork() {
        return lastLocation;
    }

    private long minInterval() {
        long interval = Long.MAX_VALUE;
        for (NetworkLocationListener listener : dispatchers.keySet()) {
            interval = Math.min(interval, listener.getInterval());
        }
        return Math.max(1000, interval == Long.MAX_VALUE ? 1000 : interval);
    }

    private void locate() {
        AmapContext.getSignalManager().getWifi().startScan();
        AmapFps fps = FpsBuilder.buildFps(AmapContext.getSignalManager().getTelephony().getCellList(), lastFps);
        fps.wifis = new ArrayList<>(wifis);
        fps.wifiUpdateSystemTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        FpsSensorManager.getInstance().fillFps(fps);
        lastFps = fps;
        if (fps.cells.isEmpty() && fps.wifis.isEmpty()) {
            return;
        }
        AmapLocationNetwork location = request(fps);
        if (location != null) {
            HistoryLocationStore store = history;
            if (store != null) {
                store.addNetworkLocation(location);
            }
            miniOffline.saveFingerprint(fps, location);
            OfflineManager.getInstance().correct(fps, location, String.valueOf(location.getLocationUtcTime()));
        } else if (config == null || config.options.allowFallback) {
            location = OfflineManager.getInstance().locateWithAccuracy(fps, false, lastLocation);
            if (location == null) {
                location = miniOffline.locateOffline(fps, MINI_OFFLINE_ACCURACY);
            }
        }
        if (location == null) {
            return;
        }
        if (fps.mainCell != null) {
            cache.setCurrentCellId(fps.mainCell.getCellID());
        }
        cache.addNetwork(location);
        lastLocation = location;
        for (NetworkLocationDispatcher dispatcher : dispatchers.values()) {
            dispatcher.sendMessage(1, new Object[]{location, fps});
        }
    }

    /** Posts the fingerprint to the server; its answer is the fix, or null when it has none. */
    private AmapLocationNetwork request(AmapFps fps) {
        try {
            JSONObject body = new JSONObject();
            LocationConfig cfg = config;
            byte[] stored = null;
            if (cfg != null) {
                ProtocolInfo info = ProtocolInfoFactory.createProtocolInfo(cfg);
                body.put("appKey", info.getAppKey());
                body.put("sessionId", info.getSessionId());
                body.put("deviceId", info.getDeviceId());
                body.put("useGnss", cfg.useGnss);
                body.put("level", ProtocolInfoFactory.getProtocolLevel());
                stored = ProtocolInfoFactory.getStoredBytes(info.isUseSensor());
                if (stored != null) {
                    body.put("stored", Base64.encodeToString(stored, Base64.NO_WRAP));
                    body.put("storedKey", info.getStoredText());
                }
            }
            body.put("operator", fps.networkOperator);
            body.put("pressure", fps.pressureSensorValue);
            body.put("light", fps.lightSensorValue);
            JSONArray cells = new JSONArray();
            for (AmapCell cell : fps.cells) {
                cells.put(new JSONObject().put("key", cell.getKey()).put("signal", cell.signalStrength).put("main", cell.main));
            }
            body.put("cells", cells);
            JSONArray wifiArray = new JSONArray();
            for (AmapWifi wifi : fps.wifis) {
                wifiArray.put(new JSONObject().put("mac", wifi.mac).put("rssi", wifi.rssi));
            }
            body.put("wifis", wifiArray);
            List<HistoryLocation> historyLocations = history.getHistoryLocations(fps);
            if (historyLocations != null && !historyLocations.isEmpty()) {
                JSONArray historyArray = new JSONArray();
                for (HistoryLocation item : historyLocations) {
                    historyArray.put(item.toString());
                }
                body.put("history", historyArray);
            }
            HttpRequest request = new HttpRequest();
            request.url = serverUrl;
            request.addHeader("Content-Type", "application/json");
            request.body = body.toString().getBytes(StandardCharsets.UTF_8);
            HttpResponse response = AmapContext.getNetwork().post(request);
            if (response == null || response.statusCode != 200 || response.body == null) {
                return null;
            }
            JSONObject answer = new JSONObject(new String(response.body, StandardCharsets.UTF_8));
            if (stored != null) {
                ProtocolInfoFactory.appendJson(answer);
            }
            if (!answer.has("lat") || !answer.has("lon")) {
                return null;
            }
            AmapLocationNetwork location = new AmapLocationNetwork();
            location.setLatitude(answer.getDouble("lat"));
            location.setLongitude(answer.getDouble("lon"));
            location.setAccuracy((float) answer.optDouble("acc", 30));
            location.setLocType(answer.optInt("type", 1));
            location.setRetype(answer.optString("retype", "0"));
            location.setCacheType("new");
            location.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
            location.setLocationTickTime(AmapContext.getPlatformStatus().getElapsedRealtime());
            return location;
        } catch (Exception e) {
            ALLog.w("nl", "network locate error", e);
            return null;
        }
    }
}
