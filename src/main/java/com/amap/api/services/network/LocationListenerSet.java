package com.amap.api.services.network;

import android.os.Handler;
import android.os.Looper;

import com.amap.location.api.listener.LocationRequestListener;
import com.amap.location.api.listener.LocationRequestOnceListener;
import com.amap.location.type.location.Location;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listeners of the location service, each called on the looper it was registered with. A once
 * listener leaves the set with the first fix it is handed.
 */
public class LocationListenerSet {
    private final Map<LocationRequestListener, Handler> listeners = new ConcurrentHashMap<>();

    /** False for null or a listener already there. */
    public boolean register(LocationRequestListener listener, Looper looper) {
        if (listener == null || listeners.containsKey(listener)) {
            return false;
        }
        listeners.put(listener, new Handler(looper == null ? Looper.getMainLooper() : looper));
        return true;
    }

    /** True when the listener was there. */
    public boolean removeListener(LocationRequestListener listener) {
        return listener != null && listeners.remove(listener) != null;
    }

    public void remove(LocationRequestListener listener) {
        removeListener(listener);
    }

    public Set<LocationRequestListener> getListeners() {
        return listeners.keySet();
    }

    public void release() {
        listeners.clear();
    }

    public void dispatch(int what, final Location location) {
        for (Map.Entry<LocationRequestListener, Handler> entry : listeners.entrySet()) {
            final LocationRequestListener listener = entry.getKey();
            if (listener instanceof LocationRequestOnceListener && !removeListener(listener)) {
                continue;
            }
            entry.getValue().post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(location);
                }
            });
        }
    }
}
