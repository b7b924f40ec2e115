/*
 * Plain holder of three integer readings; toString prints them plus a movingStatus entry that is
 * always 0, since no field backs it.
 */
package com.amap.api.services.network;

public final class SensorFeature {
    public int lux;
    public int satelliteSnr0;
    public int satelliteSnr20;

    @Override
    public final String toString() {
        return "SensorFeature{lux=" + this.lux + ", satelliteSnr0=" + this.satelliteSnr0 + ", satelliteSnr20=" + this.satelliteSnr20 + ", movingStatus=" + 0 + '}';
    }
}
