package com.autonavi.bundle.hostlib.api.pluginframework.fetch;

/** How a plugin is fetched: over Wi-Fi only or any network. */
public class FetchParam {
    public boolean wifiOnly;
}
