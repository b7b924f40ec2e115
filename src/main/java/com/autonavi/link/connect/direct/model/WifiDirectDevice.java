package com.autonavi.link.connect.direct.model;

import android.net.wifi.p2p.WifiP2pDevice;

/**
 * A Wi-Fi Direct peer: its name, MAC address and WifiP2pDevice status (CONNECTED, INVITED,
 * FAILED, AVAILABLE or UNAVAILABLE).
 */
public class WifiDirectDevice {
    public final String deviceName;
    public final String deviceAddress;
    public final int status;

    public WifiDirectDevice(String deviceName, String deviceAddress, int status) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.status = status;
    }

    public WifiDirectDevice(WifiP2pDevice device) {
        this(device.deviceName, device.deviceAddress, device.status);
    }
}
