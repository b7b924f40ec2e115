package com.amap.location.support.rtk;

import android.os.Handler;
import android.os.Looper;

import com.amap.location.support.handler.AmapLooper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands ephemeris data, as its source delivers it, to the listeners on their loopers.
 */
public final class EphemerisManager {
    private static final EphemerisManager INSTANCE = new EphemerisManager();

    private final Map<EphemerisListener, Handler> listeners = new ConcurrentHashMap<>();

    private EphemerisManager() {
    }

    public static EphemerisManager getInstance() {
        return INSTANCE;
    }

    public void addListener(EphemerisListener listener, AmapLooper looper) {
        if (listener != null) {
            listeners.put(listener, new Handler((Looper) looper.getAndroidLooperObject()));
        }
    }

    public void removeListener(EphemerisListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void onEphemeris(final String key, final String text) {
        for (Map.Entry<EphemerisListener, Handler> entry : listeners.entrySet()) {
            final EphemerisListener listener = entry.getKey();
            entry.getValue().post(new Runnable() {
                @Override
                public void run() {
                    listener.onChange(key, text);
                }
            });
        }
    }
}
