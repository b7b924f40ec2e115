package com.amap.location.support.bean.wifi;

/**
 * A Wi-Fi access point from a scan: BSSID as a number, SSID and signal.
 */
public class AmapWifi implements Cloneable {
    public long mac;
    public String ssid;
    public int rssi;
    public int frequency;
    public long lastUpdateUtcMills;

    public AmapWifi() {
    }

    public AmapWifi(long mac, String ssid, int rssi, int frequency, long lastUpdateUtcMills) {
        this.mac = mac;
        this.ssid = ssid;
        this.rssi = rssi;
        this.frequency = frequency;
        this.lastUpdateUtcMills = lastUpdateUtcMills;
    }

    /** "aa:bb:cc:dd:ee:ff" as a number; 0 for a BSSID that does not parse. */
    public static long macToLong(String bssid) {
        try {
            return Long.parseLong(bssid.replace(":", ""), 16);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public AmapWifi clone() {
        try {
            return (AmapWifi) super.clone();
        } catch (CloneNotSupportedException e) {
            return new AmapWifi(mac, ssid, rssi, frequency, lastUpdateUtcMills);
        }
    }

    @Override
    public String toString() {
        return Long.toHexString(mac) + "," + ssid + "," + rssi;
    }
}
