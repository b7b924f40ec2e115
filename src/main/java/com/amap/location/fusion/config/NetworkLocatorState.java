package com.amap.location.fusion.config;

import com.amap.location.fps.FpsState;
import com.amap.location.fusion.util.FusionStateHolder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;

/**
 * The state the network provider shows its engine: the switches the provider sets, and the
 * device and fix state read when asked.
 */
public class NetworkLocatorState implements FpsState {
    private final boolean gnssEnabled;
    private volatile boolean collecting;
    private volatile boolean networkEnabled = true;
    private volatile boolean enabledFlag;
    private volatile boolean wrongLocation;

    public NetworkLocatorState(boolean gnssEnabled) {
        this.gnssEnabled = gnssEnabled;
    }

    public void setNetworkEnabled(boolean enabled) {
        networkEnabled = enabled;
    }

    public boolean isNetworkEnabled() {
        return networkEnabled;
    }

    public void setEnabledFlag(boolean enabled) {
        enabledFlag = enabled;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public void setWrongLocation(boolean wrong) {
        wrongLocation = wrong;
    }

    public boolean isWrongLocation() {
        return wrongLocation;
    }

    @Override
    public void setCollecting(boolean collecting) {
        this.collecting = collecting;
    }

    @Override
    public boolean isCollecting() {
        return collecting;
    }

    @Override
    public boolean hasSignal() {
        return hasWifi() || hasCell();
    }

    @Override
    public boolean hasFix() {
        return FusionStateHolder.getInstance().getLastGnss() != null;
    }

    @Override
    public int getSatelliteCount() {
        return gnssEnabled ? AmapContext.getSignalManager().getGnss().getCn0Count(0, 10000) : 0;
    }

    @Override
    public int getUsedSatelliteCount() {
        return gnssEnabled ? AmapContext.getSignalManager().getGnss().getCn0Count(20, 10000) : 0;
    }

    @Override
    public boolean hasWifi() {
        return AmapContext.getSignalManager().getWifi().isWifiEnabled();
    }

    @Override
    public int getWifiCount() {
        return hasWifi() ? 1 : 0;
    }

    @Override
    public boolean hasCell() {
        return getCellCount() > 0;
    }

    @Override
    public int getCellCount() {
        return AmapContext.getSignalManager().getTelephony().getCellList().size();
    }

    @Override
    public boolean isMoving() {
        return getSpeed() > 1;
    }

    @Override
    public boolean isStationary() {
        return !isMoving();
    }

    @Override
    public boolean isIndoor() {
        return FusionStateHolder.getInstance().isInFence();
    }

    @Override
    public double getSpeed() {
        AmapLocation gnss = FusionStateHolder.getInstance().getLastGnss();
        return gnss == null ? 0 : gnss.getSpeed();
    }

    @Override
    public long getFixTime() {
        AmapLocation last = FusionStateHolder.getInstance().getLastLocation();
        return last == null ? 0 : last.getLocationUtcTime();
    }

    @Override
    public long getSensorTime() {
        return 0;
    }

    @Override
    public long getWifiTime() {
        return 0;
    }

    @Override
    public long getCellTime() {
        return 0;
    }

    @Override
    public long getGnssTime() {
        AmapLocation gnss = FusionStateHolder.getInstance().getLastGnss();
        return gnss == null ? 0 : gnss.getLocationUtcTime();
    }

    @Override
    public boolean isScreenOn() {
        return AmapContext.getSignalManager().getPhoneStat().isScreenOn();
    }

    @Override
    public boolean isAirplaneMode() {
        return AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn();
    }

    @Override
    public boolean isCharging() {
        return false;
    }
}
