package com.amap.location.support.nl;

import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;

/**
 * A listener of network fixes: its type (which caller), whether it wants only server answers and
 * only one fix, the least time between fixes and the Wi-Fi scan intervals it asks for.
 */
public abstract class NetworkLocationListener {
    private final int type;
    private boolean onlyOnline;
    private boolean onlyOnce;
    private int interval;
    private long lastLocationTime;
    private int wifiScanInterval;
    private int wifiConnectScanInterval;

    public NetworkLocationListener(int type) {
        this.type = type;
    }

    public abstract void onLocationChanged(AmapLocationNetwork location, AmapFps fps);

    public int getType() {
        return type;
    }

    public boolean getOnlyOnline() {
        return onlyOnline;
    }

    public void setOnlayOnline(boolean onlyOnline) {
        this.onlyOnline = onlyOnline;
    }

    public boolean isOnlyOnce() {
        return onlyOnce;
    }

    public void setOnlyOnce(boolean onlyOnce) {
        this.onlyOnce = onlyOnce;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public long getLastLocatonTime() {
        return lastLocationTime;
    }

    public void setLastLocationTime(long time) {
        this.lastLocationTime = time;
    }

    public int getWifiScanInterval() {
        return wifiScanInterval;
    }

    public void setWifiScanInterval(int interval) {
        this.wifiScanInterval = interval;
    }

    public int getWifiConnectScanInterval() {
        return wifiConnectScanInterval;
    }

    public void setWifiConnectScanInterval(int interval) {
        this.wifiConnectScanInterval = interval;
    }
}
