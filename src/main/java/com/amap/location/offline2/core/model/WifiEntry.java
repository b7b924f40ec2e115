package com.amap.location.offline2.core.model;

/**
 * One scanned access point of an offline request: its hash key, MAC and signal.
 */
public class WifiEntry {
    public long key;
    public long mac;
    public int rssi;

    @Override
    public String toString() {
        return key + ":" + rssi;
    }
}
