package com.amap.location.support.signal.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.handler.AmapLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wi-Fi over Android's WifiManager: switch state, the connected access point, scans and their
 * results to AmapWifiListeners, each on the looper it was added with.
 */
public class WifiSignal {
    private final Map<AmapWifiListener, Handler> listeners = new ConcurrentHashMap<>();
    private BroadcastReceiver receiver;

    private WifiManager wifiManager() {
        return (WifiManager) AmapContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        WifiManager wm = wifiManager();
        return wm != null && wm.isWifiEnabled();
    }

    public boolean isScanAlwaysAvailable() {
        WifiManager wm = wifiManager();
        return wm != null && wm.isScanAlwaysAvailable();
    }

    /** The connected access point, or null when none is. */
    public AmapWifi getConnectionInfo() {
        WifiManager wm = wifiManager();
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info == null || info.getBSSID() == null || info.getNetworkId() == -1) {
            return null;
        }
        return new AmapWifi(AmapWifi.macToLong(info.getBSSID()), info.getSSID(), info.getRssi(), info.getFrequency(),
                AmapContext.getPlatformStatus().getCurrentTimeMillis());
    }

    @SuppressWarnings("deprecation")
    public boolean startScan() {
        WifiManager wm = wifiManager();
        return wm != null && wm.startScan();
    }

    public synchronized void addWifiChangedListener(AmapWifiListener listener, AmapLooper looper) {
        if (listener == null) {
            return;
        }
        listeners.put(listener, new Handler((Looper) looper.getAndroidLooperObject()));
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onScanResults(intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
                }
            };
            AmapContext.getContext().registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
    }

    public synchronized void removeWifiChangedListener(AmapWifiListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
        if (listeners.isEmpty() && receiver != null) {
            AmapContext.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void onScanResults(final boolean fixed) {
        WifiManager wm = wifiManager();
        List<ScanResult> results = wm == null ? null : wm.getScanResults();
        long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        final List<AmapWifi> wifis = new ArrayList<>();
        if (results != null) {
            for (ScanResult r : results) {
                wifis.add(new AmapWifi(AmapWifi.macToLong(r.BSSID), r.SSID, r.level, r.frequency, now));
            }
        }
        for (Map.Entry<AmapWifiListener, Handler> entry : listeners.entrySet()) {
            final AmapWifiListener listener = entry.getKey();
            entry.getValue().post(new Runnable() {
                @Override
                public void run() {
                    listener.onWifiInfoChanged(new ArrayList<>(wifis), fixed);
                }
            });
        }
    }
}
