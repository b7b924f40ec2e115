/*
 * Forwards network location results, sent as command 1 messages carrying a location and fps pair,
 * to a wrapped listener. It drops a result when the listener wants only online results and the
 * location type isn't 1, or when the listener's interval hasn't elapsed. Otherwise it stamps the
 * delivery time, calls the listener, and unregisters one-shot listeners from the network locator.
 */
package com.amap.location.fps;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.NetworkLocationListener;

public class NetworkLocationDispatcher extends ListenerWrapper<NetworkLocationListener> {
    public NetworkLocationDispatcher(NetworkLocationListener listener, AmapLooper looper) {
        super(listener, looper);
    }

    /**
     * Delivers a network location result to the wrapped listener.
     */
    @Override
    public void handleMessage(int command, int args1, int args2, Object obj) {
        if (command != 1) {
            return;
        }
        if (obj == null) {
            return;
        }

        // obj must be an Object[] holding the location at index 0 and the fps at index 1. Either
        // entry may be null.
        Object[] objs = (Object[]) obj;
        if (objs.length < 2) {
            ALLog.w("nl", "objs size:" + objs.length);
            return;
        }

        AmapLocationNetwork network = objs[0] != null ? (AmapLocationNetwork) objs[0] : null;
        AmapFps fps = objs[1] != null ? (AmapFps) objs[1] : null;

        NetworkLocationListener listener = getListener();

        // only online result and network result is not online, or offline
        if (listener.getOnlyOnline() && (network != null && network.getLocType() != 1)) {
            // A null location is still delivered to online-only listeners.
            return;
        }

        long now = AmapContext.getPlatformStatus().getElapsedRealtime();
        // it is not once, and not reach interval
        if (!listener.isOnlyOnce()) {
            // With the last delivery at 1000 ms and an interval of 2000, a result at 2500 is
            // dropped and one at 3000 is delivered.
            if ((now - listener.getLastLocatonTime()) < listener.getInterval()) {
                return;
            }
        }

        // The time is stamped before the callback, so the next interval is measured from this
        // delivery.
        listener.setLastLocationTime(now);

        // use the original result
        listener.onLocationChanged(network, fps);
        // remove listener if equal once
        try {
            if (listener.isOnlyOnce()) {
                AmapContext.getNetworkLocator().removeUpdates(listener);
                if (DebugFlags.debug) {
                    ALLog.d("nlsche", "remove once listener:" + listener.getType());
                }
            }
        } catch (Exception e) {
            // Removal failures are logged here and never leave handleMessage.
            ALLog.d(e);
        }
    }
}
