package com.amap.location.support.nl;

import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;

import java.util.HashMap;

/**
 * The network (cell and Wi-Fi) locating engine, as the SDK's providers ask it for fixes.
 */
public interface INetworkLocator {
    void requestLocationUpdates(NetworkLocationListener listener, boolean immediately, AmapLooper looper);

    void requestLocationOnce(NetworkLocationListener listener, AmapLooper looper, HashMap<String, String> extras);

    void removeUpdates(NetworkLocationListener listener);

    AmapLocationNetwork getLastAmapLocationNetwork();
}
