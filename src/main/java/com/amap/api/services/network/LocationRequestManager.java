package com.amap.api.services.network;

import android.os.Looper;

import com.amap.location.api.listener.LocationRequestListener;
import com.amap.location.api.listener.LocationRequestPassiveListener;

/**
 * The location requests: location runs while at least one request that is not passive is there,
 * in the strongest mode asked for (4 and 3 all providers, 2 GNSS, 1 network); a change of that
 * mode restarts it.
 */
public final class LocationRequestManager extends LocationListenerSet {
    public volatile boolean locating;
    public volatile int startMode;

    @Override
    public synchronized boolean register(LocationRequestListener listener, Looper looper) {
        boolean added = super.register(listener, looper);
        if (listener != null) {
            update();
        }
        return added;
    }

    @Override
    public synchronized boolean removeListener(LocationRequestListener listener) {
        boolean removed = super.removeListener(listener);
        if (removed) {
            update();
        }
        return removed;
    }

    @Override
    public synchronized void release() {
        super.release();
        update();
    }

    private void update() {
        int mode = -1;
        for (LocationRequestListener listener : getListeners()) {
            if (!(listener instanceof LocationRequestPassiveListener)) {
                mode = Math.max(mode, listener.getLocationMode());
            }
        }
        LocationServiceImpl service = LocationServiceImpl.getInstance();
        if (mode < 0) {
            if (locating) {
                locating = false;
                service.stopLocation();
            }
            return;
        }
        if (locating && mode == startMode) {
            return;
        }
        if (locating) {
            service.stopLocation();
        }
        startMode = mode;
        locating = true;
        service.startLocation(mode);
    }
}
