package com.amap.location.support.rtk.diffgnss;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * A source of GNSS differential corrections, fed with the current position.
 */
public interface IDiffGnssDataProvider {
    void init(IDiffDataCallback callback);

    void start();

    void stop();

    void sendLocation(AmapLocation location);
}
