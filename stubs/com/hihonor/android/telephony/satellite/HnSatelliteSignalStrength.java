package com.hihonor.android.telephony.satellite;

/** Stand-in for the Honor satellite SDK's signal strength. */
public class HnSatelliteSignalStrength {
    private final int level;
    private final int rssi;
    private final int snr;

    public HnSatelliteSignalStrength(int level, int rssi, int snr) {
        this.level = level;
        this.rssi = rssi;
        this.snr = snr;
    }

    public int getLevel() {
        return level;
    }

    public int getRssi() {
        return rssi;
    }

    public int getSnr() {
        return snr;
    }
}
