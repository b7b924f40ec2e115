package com.amap.api.services.network;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.valdevia.global.AMapAppGlobal;

import org.json.JSONArray;
import org.json.JSONObject;

/** Wi-Fi scans for the location service's callers: [{bssid, rssi}]. */
public final class WifiSignalHelper extends SignalRequestHelper {
    public WifiSignalHelper(Looper looper) {
        super(looper);
    }

    @Override
    protected String scan() {
        JSONArray array = new JSONArray();
        try {
            WifiManager wifi = (WifiManager) AMapAppGlobal.getApplication().getSystemService(Context.WIFI_SERVICE);
            for (ScanResult result : wifi.getScanResults()) {
                array.put(new JSONObject().put("bssid", result.BSSID).put("rssi", result.level));
            }
        } catch (Exception e) {
            LogHelper.report(e);
        }
        return array.toString();
    }
}
