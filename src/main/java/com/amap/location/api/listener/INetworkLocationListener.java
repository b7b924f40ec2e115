package com.amap.location.api.listener;

import com.amap.location.type.location.Location;

/** Hears network fixes at its interval; isOnline asks for fixes from the server only. */
public interface INetworkLocationListener {
    void onLocationChanged(Location location);

    int getInterval();

    boolean isOnline();
}
