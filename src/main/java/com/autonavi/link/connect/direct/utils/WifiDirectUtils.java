package com.autonavi.link.connect.direct.utils;

import android.content.Context;

import com.autonavi.link.connect.direct.host.WifiDirectServerManager;

/**
 * Wi-Fi Direct helpers of the link.
 */
public class WifiDirectUtils {
    /**
     * Tells the observer the stored state of the Wi-Fi Direct feature (0 off until set).
     */
    public static void getWifiDirectUsage(WifiDirectServerManager.WifiDirectUsageObserver observer, Context context) {
        observer.onUsageCallBack(WifiDirectClientSharePreference.getIntFormSP(context,
                WifiDirectClientSharePreference.WIFI_DIRECT_FEATURE_STATE, 0));
    }
}
