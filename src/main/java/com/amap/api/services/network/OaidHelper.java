package com.amap.api.services.network;

/**
 * The device's OAID. It comes from the phone maker's ID SDK, which this app does not carry, so it
 * stays empty and getInitParams leaves it out.
 */
public final class OaidHelper {
    private static final OaidHelper INSTANCE = new OaidHelper();
    public volatile String oaid;

    public static OaidHelper getInstance() {
        return INSTANCE;
    }

    public void refresh() {
    }
}
