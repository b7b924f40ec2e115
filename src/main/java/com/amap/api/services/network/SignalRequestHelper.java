package com.amap.api.services.network;

import android.os.Handler;
import android.os.Looper;

import com.amap.location.api.listener.ISignalListener;

/**
 * Answers a signal request on the work looper: at once or after interval ms, the listener gets the
 * scan as JSON text.
 */
public abstract class SignalRequestHelper {
    private final Handler handler;

    public SignalRequestHelper(Looper looper) {
        handler = new Handler(looper);
    }

    protected abstract String scan();

    public boolean requestSignal(boolean immediately, long interval, final ISignalListener listener) {
        if (listener == null) {
            return false;
        }
        return handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSignalChanged(scan());
            }
        }, immediately ? 0L : Math.max(0L, interval));
    }
}
