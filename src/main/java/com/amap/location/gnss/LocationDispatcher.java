package com.amap.location.gnss;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

/**
 * The GNSS provider's queue on its looper; release drops what is still queued.
 */
public class LocationDispatcher {
    private final AmapHandler handler;

    public LocationDispatcher(AmapLooper looper) {
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
