package com.amap.location.support.signal.status;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The phone's state as Android reports it, and its changes to PhoneStatListeners, each on the
 * looper it was added with.
 */
public class PhoneStat {
    public static final long ACTION_GNSS = 1L;
    public static final long ACTION_AIRPLANE = 2L;
    public static final long ACTION_NETWORK = 4L;
    public static final long ACTION_WIFI = 16L;
    public static final long ACTION_SCREEN = 32L;
    public static final long ACTION_BLUETOOTH = 256L;

    private final Map<PhoneStatListener, Handler> listeners = new ConcurrentHashMap<>();
    private BroadcastReceiver receiver;

    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) AmapContext.getContext().getSystemService(Context.POWER_SERVICE);
        return pm == null || pm.isInteractive();
    }

    public boolean isAirplaneModeOn() {
        return Settings.Global.getInt(AmapContext.getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public boolean hasFineLocationPermission() {
        return AmapContext.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasCoarseLocationPermission() {
        return AmapContext.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Only the approximate location is granted, so fixes are blurred. */
    public boolean isLocationDim() {
        return hasCoarseLocationPermission() && !hasFineLocationPermission();
    }

    public synchronized void addStatusListener(PhoneStatListener listener, AmapLooper looper) {
        if (listener == null) {
            return;
        }
        listeners.put(listener, new Handler((Looper) looper.getAndroidLooperObject()));
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dispatch(actionOf(intent.getAction()));
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            AmapContext.getContext().registerReceiver(receiver, filter);
        }
    }

    public synchronized void removeStatusListener(PhoneStatListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
        if (listeners.isEmpty() && receiver != null) {
            AmapContext.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private static long actionOf(String intentAction) {
        if (Intent.ACTION_SCREEN_ON.equals(intentAction) || Intent.ACTION_SCREEN_OFF.equals(intentAction)) {
            return ACTION_SCREEN;
        } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intentAction)) {
            return ACTION_AIRPLANE;
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intentAction)) {
            return ACTION_NETWORK;
        } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intentAction)) {
            return ACTION_GNSS;
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intentAction)) {
            return ACTION_BLUETOOTH;
        }
        return ACTION_WIFI;
    }

    private void dispatch(final long action) {
        final JSONObject data = new JSONObject();
        for (Map.Entry<PhoneStatListener, Handler> entry : listeners.entrySet()) {
            final PhoneStatListener listener = entry.getKey();
            if ((listener.getAction() & action) != 0) {
                entry.getValue().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChange(action, data);
                    }
                });
            }
        }
    }
}
