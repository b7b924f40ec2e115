package com.autonavi.link.connect.direct.receiver;

import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;

/**
 * What DirectBroadcastReceiver reports of the Wi-Fi P2P broadcasts.
 */
public interface DirectActionListener {
    void onP2pStateChangedAction(int state);

    void onPeersChangedAction(WifiP2pDeviceList deviceList);

    void onConnectionInfoChangedAction(NetworkInfo networkInfo);

    void onThisDeviceChangedAction(WifiP2pDevice device);

    void onP2pDiscoveryChangedAction(int discoveryState);
}
