package com.amap.location.support.cloud;

/**
 * Listener of one key of the SDK's cloud config: told when its value changes or goes away.
 */
public abstract class IAmapCloudListener {
    private final String key;

    public IAmapCloudListener(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public abstract void onUpdated();

    public abstract void onDisabled();
}
