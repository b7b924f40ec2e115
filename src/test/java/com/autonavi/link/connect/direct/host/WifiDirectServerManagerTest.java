package com.autonavi.link.connect.direct.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import com.autonavi.link.connect.direct.model.WifiDirectDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The phone hosts Wi-Fi Direct: a car it connects to is bound, through the system's P2P broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class WifiDirectServerManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> connectionStates = new ArrayList<>();

    private final WifiDirectServerManager.WifiDirectServerObserver observer = new WifiDirectServerManager.WifiDirectServerObserver() {
        @Override
        public void onWifiDirectStateChanged(int state) {
        }

        @Override
        public void onConnectionStateChanged(int deviceState) {
            connectionStates.add(deviceState);
        }

        @Override
        public void onDiscoveryStateChanged(int discoveryState) {
        }

        @Override
        public void onAvailableDeviceChanged(List<WifiDirectDevice> availableDeviceList, boolean isIncremental) {
        }

        @Override
        public void onConnectInvitationConfirm(WifiDirectDevice device) {
        }

        @Override
        public void onDeviceUnbindRequest(WifiDirectDevice device) {
        }

        @Override
        public void onWifiOperateStateChanged(int operateState, boolean isFinishSuccess, int operateType) {
        }

        @Override
        public String getConfigFilePath() {
            return new File(app.getFilesDir(), "wifi_direct_bind.txt").getAbsolutePath();
        }

        @Override
        public String getServerDeviceName() {
            return "Driver phone";
        }
    };

    @Test
    public void aCarThatConnectsIsBound() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI_DIRECT, true);
        WifiDirectServerManager manager = WifiDirectServerManager.getInstance();
        assertTrue(manager.initWifiDirect(app, observer));
        try {
            WifiDirectDevice car = new WifiDirectDevice("Car", "02:00:00:00:00:01", WifiP2pDevice.AVAILABLE);
            manager.connectToDevice(car, 0);
            shadowOf(Looper.getMainLooper()).idle();

            NetworkInfo linkUp = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 13, 0, true, NetworkInfo.State.CONNECTED);
            app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, linkUp));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(List.of(WifiDirectServerHelper.CONNECTION_CONNECTING, WifiDirectServerHelper.CONNECTION_CONNECTED), connectionStates);
            assertEquals("02:00:00:00:00:01", manager.getCurrentConnectDevice().deviceAddress);
            assertEquals("Car", manager.getBindDeviceList().get(0).deviceName);
        } finally {
            manager.unInitWifiDirect();
        }
    }
}
