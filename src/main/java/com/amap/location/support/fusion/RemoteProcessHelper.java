package com.amap.location.support.fusion;

import com.amap.location.sdk.fusion.LocationStatusListener;

/**
 * The bridge to the host process: the status listener that the host set, or null.
 */
public final class RemoteProcessHelper {
    private static volatile LocationStatusListener statusListener;

    private RemoteProcessHelper() {
    }

    public static LocationStatusListener getStatusListener() {
        return statusListener;
    }

    public static void setStatusListener(LocationStatusListener listener) {
        statusListener = listener;
    }
}
