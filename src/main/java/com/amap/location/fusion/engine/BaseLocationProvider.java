package com.amap.location.fusion.engine;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.location.AbstractLocator;

import org.json.JSONObject;

/**
 * A provider that FusionLocationFilter runs: the GNSS, network and fence providers override the
 * hooks they use, the rest do nothing.
 */
public abstract class BaseLocationProvider extends AbstractLocator {

    /**
     * Each fix the filter passed on: network fixes go to onNetworkLocation, and every fix is fed to
     * the provider.
     */
    public void onLocationReported(AmapLocation location) {
        if (location instanceof AmapLocationNetwork) {
            onNetworkLocation(location);
        }
        feedLocation(location);
    }

    public void feedLocation(AmapLocation location) {
    }

    public void onNetworkLocation(AmapLocation location) {
    }

    public void onStringEvent(String event) {
    }

    public void trigger() {
    }

    public void resumeLocation() {
    }

    public void setUseGnss(boolean enabled) {
    }

    public void setNetworkEnabled(boolean enabled) {
    }

    public void setDebugEnabled(boolean enabled) {
    }

    public void setEnabledFlag(boolean enabled) {
    }

    public void setProcessName(String name) {
    }

    public void updateConfig(JSONObject config) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void setFastMode(boolean isFast) {
    }

    public void setNetworkAllowed(boolean allow) {
    }

    public void setOffline(boolean isOffline) {
    }

    public void setWifiOnly(boolean wifiOnly) {
    }

    public void applyConfig(JSONObject config) {
    }

    public void onConfigChanged(String config) {
    }

    public void onJsonLocation(JSONObject location) {
    }

    public void requestUpdate(boolean isForcibly) {
    }

    public void requestRefresh(boolean isForcibly) {
    }

    public void requestReset(boolean isForcibly) {
    }

    public void requestReload(boolean isForcibly) {
    }

    public void onForeground() {
    }

    public void onBackground() {
    }
}
