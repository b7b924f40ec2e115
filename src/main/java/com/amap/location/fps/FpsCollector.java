/*
 * Declares a collector that takes a location result, network location and FPS record, and reports
 * its status, count and timestamp until reset.
 */
package com.amap.location.fps;

import com.amap.location.protocol.LocationResult;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;

public interface FpsCollector {

    void collect(LocationResult result, AmapLocationNetwork network, AmapFps fps);

    void reset();

    int getStatus();

    int getCount();

    long getTimestamp();
}
