/*
 * Declares a view of collection state with a settable collecting flag: satellite, Wi-Fi and cell
 * availability and counts, motion and indoor flags, speed, per-source timestamps, and screen,
 * airplane-mode and charging conditions.
 */
package com.amap.location.fps;

public interface FpsState {

    /** Whether requests go to the global (outside China) service; this build serves China only. */
    boolean globalFlag = false;

    void setCollecting(boolean collecting);

    boolean isCollecting();

    boolean hasSignal();

    boolean hasFix();

    int getSatelliteCount();

    int getUsedSatelliteCount();

    boolean hasWifi();

    int getWifiCount();

    boolean hasCell();

    int getCellCount();

    boolean isMoving();

    boolean isStationary();

    boolean isIndoor();

    double getSpeed();

    long getFixTime();

    long getSensorTime();

    long getWifiTime();

    long getCellTime();

    long getGnssTime();

    boolean isScreenOn();

    boolean isAirplaneMode();

    boolean isCharging();

}
