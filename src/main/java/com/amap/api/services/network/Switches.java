package com.amap.api.services.network;

import com.amap.location.support.cloud.AmapCloudManager;

/** The location module's cloud switches, with the caller's default where the cloud says nothing. */
public final class Switches {
    private Switches() {
    }

    public static int getInt(int def, String key) {
        return AmapCloudManager.getInstance().getCloud(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return AmapCloudManager.getInstance().getCloud(key, def);
    }
}
