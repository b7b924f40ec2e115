package com.amap.location.offline2.core.model;

import com.amap.location.support.bean.location.AmapLocationNetwork;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Wi-Fi side of one offline locating request: how many scans were asked, how many of them the
 * offline engine can match, the parameters it is called with ("key:rssi" joined by ';') and its
 * fix.
 */
public class LocateContext {
    public int requestCount;
    public int matchedCount;
    public final Map<Long, WifiEntry> wifiMap = new LinkedHashMap<>();
    public AmapLocationNetwork wifiResult;
    public final StringBuilder wifiParams = new StringBuilder();
}
