package com.amap.location.fingerprint.wifi;

import com.amap.location.support.AmapContext;

/**
 * Whether the device's Wi-Fi is switched on.
 */
public class WifiStatus {
    public static boolean isWifiOpen() {
        return AmapContext.getSignalManager().getWifi().isWifiEnabled();
    }
}
