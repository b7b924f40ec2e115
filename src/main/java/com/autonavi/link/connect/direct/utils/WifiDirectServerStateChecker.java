package com.autonavi.link.connect.direct.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Checks whether this device can host Wi-Fi Direct and tells its observers: 0 not supported,
 * 1 supported but Wi-Fi off, 2 ready.
 */
public class WifiDirectServerStateChecker {
    public static final int STATE_NOT_SUPPORTED = 0;
    public static final int STATE_WIFI_OFF = 1;
    public static final int STATE_READY = 2;

    private static volatile WifiDirectServerStateChecker mInstance;

    private final Context mContext;
    private final List<WifiDirectServerStateCheckerObserver> mObservers = new CopyOnWriteArrayList<>();

    private WifiDirectServerStateChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    public static WifiDirectServerStateChecker getInstance(Context context) {
        if (mInstance == null) {
            synchronized (WifiDirectServerStateChecker.class) {
                if (mInstance == null) {
                    mInstance = new WifiDirectServerStateChecker(context);
                }
            }
        }
        return mInstance;
    }

    public void addObserver(WifiDirectServerStateCheckerObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void startWifiDirectStateCheck() {
        int state;
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT)) {
            state = STATE_NOT_SUPPORTED;
        } else {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            state = wifiManager != null && wifiManager.isWifiEnabled() ? STATE_READY : STATE_WIFI_OFF;
        }
        for (WifiDirectServerStateCheckerObserver observer : mObservers) {
            observer.onWifiDirectStateChecked(state);
        }
    }

    public interface WifiDirectServerStateCheckerObserver {
        void onWifiDirectStateChecked(int state);
    }
}
