package com.amap.location.support.signal.wifi;

import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.List;

public interface AmapWifiListener {
    /** fixed: the list is a fresh scan result, not one Android kept from before. */
    void onWifiInfoChanged(List<AmapWifi> wifis, boolean fixed);
}
