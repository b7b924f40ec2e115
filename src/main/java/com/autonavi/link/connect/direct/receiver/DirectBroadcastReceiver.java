/*
 * Turns Wi-Fi P2P system broadcasts into calls on one DirectActionListener. getIntentFilter builds
 * the filter the caller registers this receiver with. onReceive switches on the intent action,
 * reads the matching extra, and forwards it to the listener method for that action. The listener
 * is fixed at construction; if it is null, every broadcast is only logged. On older API levels the
 * discovery action is never added to the filter, and the peer list is passed as null.
 */
package com.autonavi.link.connect.direct.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.text.TextUtils;

import com.autonavi.link.utils.Logger;

public class DirectBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = DirectBroadcastReceiver.class.getSimpleName();

    /**
     * Set only by the constructor; when it is null, onReceive returns right after logging.
     */
    private DirectActionListener mDirectActionListener;

    public DirectBroadcastReceiver(DirectActionListener directActionListener) {
        this.mDirectActionListener = directActionListener;
    }

    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // Wi-Fi P2P状态改变 如：关闭、打开
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        // P2P对等网络列表发生变化
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        // Wi-Fi P2P连接状态改变
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        // 本设备状态发生了变化
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        // Greater than 16 means API 17 or newer, so older devices never subscribe to discovery
        // changes.
        if (Build.VERSION.SDK_INT > 16) {
            // wifiDirect搜索状态发生了变化
            intentFilter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION);
        }
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "接收到广播： " + intent.getAction());

        if (mDirectActionListener == null) {
            return;
        }

        // A switch on a null String throws NullPointerException, so this test also guards the
        // switch against intents without an action.
        if (!TextUtils.isEmpty(intent.getAction())) {
            switch (intent.getAction()) {
                case WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION:
                    // Wi-Fi P2P状态改变 如：关闭、打开
                    int p2pState = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE,
                            WifiP2pManager.WIFI_P2P_STATE_DISABLED);
                    mDirectActionListener.onP2pStateChangedAction(p2pState);
                    break;

                case WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION:
                    // P2P对等网络列表发生变化
                    WifiP2pDeviceList WifiP2pDeviceList = null;
                    if (Build.VERSION.SDK_INT > 18) {
                        WifiP2pDeviceList = intent.getParcelableExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST);
                    }
                    mDirectActionListener.onPeersChangedAction(WifiP2pDeviceList);
                    break;

                case WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION:
                    // Wi-Fi P2P连接状态改变
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
                    mDirectActionListener.onConnectionInfoChangedAction(networkInfo);
                    break;

                case WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION:
                    // 当前设备状态 可用，不可用，正在连接，关闭。
                    WifiP2pDevice localWifiP2pDevice = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
                    mDirectActionListener.onThisDeviceChangedAction(localWifiP2pDevice);
                    break;

                case WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION:
                    // Checked here as well as in getIntentFilter, so the discovery extra is read
                    // only on API 17 or newer, even if this receiver is registered with some other
                    // filter.
                    if (Build.VERSION.SDK_INT > 16) {
                        // wifiDirect搜索状态发生了变化
                        int discoveryState = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE,
                                WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED);
                        mDirectActionListener.onP2pDiscoveryChangedAction(discoveryState);
                    }
                    break;
            }
        }
    }
}
