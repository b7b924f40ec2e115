package com.amap.location.support.icecream;

import com.amap.location.sdk.fusion.LocationStatusListener;
import com.amap.location.support.fusion.RemoteProcessHelper;

import java.nio.charset.StandardCharsets;

/**
 * Signals from the SDK and its plugins to the host process, through the host's status listener.
 */
public final class IcecreamHostUtils {
    private IcecreamHostUtils() {
    }

    public static void sendSignal(long signal, String content) {
        LocationStatusListener listener = RemoteProcessHelper.getStatusListener();
        if (listener != null) {
            listener.onDataReport("icecream_signal", signal, 0,
                    content == null ? null : content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
