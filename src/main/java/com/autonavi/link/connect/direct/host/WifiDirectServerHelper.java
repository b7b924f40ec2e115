package com.autonavi.link.connect.direct.host;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.autonavi.link.connect.direct.model.WifiDirectDevice;
import com.autonavi.link.connect.direct.receiver.DirectActionListener;
import com.autonavi.link.connect.direct.receiver.DirectBroadcastReceiver;
import com.autonavi.link.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host side of Wi-Fi Direct over WifiP2pManager. The P2P broadcasts reach it through a
 * DirectBroadcastReceiver and go on to the observer; every operation reports its outcome through
 * onWifiOperateStateChanged(failure reason or 0, success, OPERATE_*). Devices once connected are bound:
 * kept, one "address|name" a line, in the observer's config file.
 */
public class WifiDirectServerHelper implements DirectActionListener {
    private static final String TAG = "WifiDirectServerHelper";

    public static final int CONNECTION_DISCONNECTED = 0;
    public static final int CONNECTION_CONNECTING = 1;
    public static final int CONNECTION_CONNECTED = 2;

    public static final int OPERATE_DISCOVERY = 1;
    public static final int OPERATE_STOP_DISCOVERY = 2;
    public static final int OPERATE_CONNECT = 3;
    public static final int OPERATE_CANCEL_CONNECT = 4;
    public static final int OPERATE_DISCONNECT = 5;
    public static final int OPERATE_RELEASE_SIGNAL = 6;
    public static final int OPERATE_STOP_RELEASE_SIGNAL = 7;

    private static volatile WifiDirectServerHelper mInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private WifiDirectServerManager.WifiDirectServerObserver mObserver;
    private WifiP2pManager mManager;
    private WifiP2pManager.Channel mChannel;
    private DirectBroadcastReceiver mReceiver;
    private int mConnectionState = CONNECTION_DISCONNECTED;
    private int mP2pState = WifiP2pManager.WIFI_P2P_STATE_DISABLED;
    private WifiDirectDevice mLocalDevice;
    private WifiDirectDevice mConnectingDevice;
    private WifiDirectDevice mConnectDevice;

    public static WifiDirectServerHelper getInstance() {
        if (mInstance == null) {
            synchronized (WifiDirectServerHelper.class) {
                if (mInstance == null) {
                    mInstance = new WifiDirectServerHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * False where the device has no Wi-Fi Direct.
     */
    public synchronized boolean init(Context context, WifiDirectServerManager.WifiDirectServerObserver observer) {
        mContext = context.getApplicationContext();
        mObserver = observer;
        if (getWifiDirectSupportType(mContext) == 0) {
            return false;
        }
        mManager = (WifiP2pManager) mContext.getSystemService(Context.WIFI_P2P_SERVICE);
        mChannel = mManager.initialize(mContext, Looper.getMainLooper(), null);
        mReceiver = new DirectBroadcastReceiver(this);
        mContext.registerReceiver(mReceiver, mReceiver.getIntentFilter());
        return true;
    }

    public synchronized boolean unInit() {
        if (mReceiver == null) {
            return false;
        }
        mContext.unregisterReceiver(mReceiver);
        mReceiver = null;
        mChannel = null;
        mManager = null;
        mConnectionState = CONNECTION_DISCONNECTED;
        return true;
    }

    public boolean isWifiDirectInitFinish() {
        return mChannel != null;
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    /**
     * 1 while Wi-Fi Direct is switched on, else 0.
     */
    public int getWifiDirectSupportState(Context context) {
        return mP2pState == WifiP2pManager.WIFI_P2P_STATE_ENABLED ? 1 : 0;
    }

    /**
     * 1 where the device has Wi-Fi Direct, else 0.
     */
    public int getWifiDirectSupportType(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT) ? 1 : 0;
    }

    public WifiDirectDevice getLocalDevice() {
        return mLocalDevice;
    }

    public List<WifiDirectDevice> getBindDeviceList() {
        List<WifiDirectDevice> devices = new ArrayList<>();
        File file = bindFile();
        if (file == null || !file.isFile()) {
            return devices;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int bar = line.indexOf('|');
                if (bar > 0) {
                    devices.add(new WifiDirectDevice(line.substring(bar + 1), line.substring(0, bar), WifiP2pDevice.UNAVAILABLE));
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "read bind list", e);
        }
        return devices;
    }

    public WifiDirectDevice getCurrentConnectDevice() {
        return mConnectDevice;
    }

    public void discoveryDevices(int discoverySign) {
        if (isWifiDirectInitFinish()) {
            mManager.discoverPeers(mChannel, new OperateListener(OPERATE_DISCOVERY));
        }
    }

    public void stopDiscoveryDevices() {
        if (isWifiDirectInitFinish()) {
            mManager.stopPeerDiscovery(mChannel, new OperateListener(OPERATE_STOP_DISCOVERY));
        }
    }

    public void connectToDevice(WifiDirectDevice device, int connectDeviceMethod) {
        if (!isWifiDirectInitFinish() || device == null) {
            return;
        }
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = device.deviceAddress;
        mConnectingDevice = device;
        setConnectionState(CONNECTION_CONNECTING);
        mManager.connect(mChannel, config, new OperateListener(OPERATE_CONNECT));
    }

    public void stopConnectToDevice() {
        if (isWifiDirectInitFinish()) {
            mConnectingDevice = null;
            mManager.cancelConnect(mChannel, new OperateListener(OPERATE_CANCEL_CONNECT));
        }
    }

    public void disconnectDevice(WifiDirectDevice device) {
        if (isWifiDirectInitFinish()) {
            mManager.removeGroup(mChannel, new OperateListener(OPERATE_DISCONNECT));
        }
    }

    public void unbindDevice(WifiDirectDevice serviceDevice) {
        List<WifiDirectDevice> devices = getBindDeviceList();
        List<WifiDirectDevice> kept = new ArrayList<>();
        for (WifiDirectDevice device : devices) {
            if (!TextUtils.equals(device.deviceAddress, serviceDevice.deviceAddress)) {
                kept.add(device);
            }
        }
        saveBindList(kept);
        if (mObserver != null) {
            mObserver.onDeviceUnbindRequest(serviceDevice);
        }
    }

    /**
     * Makes this device a group owner that cars can find, for signalTime seconds (0: until
     * stopped).
     */
    public void releaseSignal(int signalTime) {
        if (!isWifiDirectInitFinish()) {
            return;
        }
        mManager.createGroup(mChannel, new OperateListener(OPERATE_RELEASE_SIGNAL));
        if (signalTime > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mConnectionState != CONNECTION_CONNECTED) {
                        stopReleaseSignal();
                    }
                }
            }, signalTime * 1000L);
        }
    }

    public void stopReleaseSignal() {
        mHandler.removeCallbacksAndMessages(null);
        if (isWifiDirectInitFinish()) {
            mManager.removeGroup(mChannel, new OperateListener(OPERATE_STOP_RELEASE_SIGNAL));
        }
    }

    public void connectInvitationConfirm(WifiDirectDevice device, boolean result) {
        if (result) {
            connectToDevice(device, 0);
        }
    }

    @Override
    public void onP2pStateChangedAction(int state) {
        mP2pState = state;
        if (mObserver != null) {
            mObserver.onWifiDirectStateChanged(state);
        }
    }

    @Override
    public void onPeersChangedAction(WifiP2pDeviceList deviceList) {
        List<WifiDirectDevice> devices = new ArrayList<>();
        if (deviceList != null) {
            for (WifiP2pDevice device : deviceList.getDeviceList()) {
                devices.add(new WifiDirectDevice(device));
            }
        }
        if (mObserver != null) {
            mObserver.onAvailableDeviceChanged(devices, false);
            for (WifiDirectDevice device : devices) {
                if (device.status == WifiP2pDevice.INVITED && mConnectingDevice == null) {
                    mObserver.onConnectInvitationConfirm(device);
                }
            }
        }
    }

    @Override
    public void onConnectionInfoChangedAction(NetworkInfo networkInfo) {
        if (networkInfo != null && networkInfo.isConnected()) {
            if (mConnectingDevice != null) {
                mConnectDevice = mConnectingDevice;
                mConnectingDevice = null;
                bind(mConnectDevice);
            }
            setConnectionState(CONNECTION_CONNECTED);
        } else {
            mConnectDevice = null;
            setConnectionState(CONNECTION_DISCONNECTED);
        }
    }

    @Override
    public void onThisDeviceChangedAction(WifiP2pDevice device) {
        if (device != null) {
            mLocalDevice = new WifiDirectDevice(device);
        }
    }

    @Override
    public void onP2pDiscoveryChangedAction(int discoveryState) {
        if (mObserver != null) {
            mObserver.onDiscoveryStateChanged(discoveryState);
        }
    }

    private void setConnectionState(int state) {
        if (mConnectionState != state) {
            mConnectionState = state;
            if (mObserver != null) {
                mObserver.onConnectionStateChanged(state);
            }
        }
    }

    private void bind(WifiDirectDevice device) {
        List<WifiDirectDevice> devices = getBindDeviceList();
        for (WifiDirectDevice bound : devices) {
            if (TextUtils.equals(bound.deviceAddress, device.deviceAddress)) {
                return;
            }
        }
        devices.add(device);
        saveBindList(devices);
    }

    private void saveBindList(List<WifiDirectDevice> devices) {
        File file = bindFile();
        if (file == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(file)) {
            for (WifiDirectDevice device : devices) {
                writer.write(device.deviceAddress + "|" + device.deviceName + "\n");
            }
        } catch (IOException e) {
            Logger.e(TAG, "save bind list", e);
        }
    }

    private File bindFile() {
        String path = mObserver == null ? null : mObserver.getConfigFilePath();
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    private final class OperateListener implements WifiP2pManager.ActionListener {
        private final int operateType;

        OperateListener(int operateType) {
            this.operateType = operateType;
        }

        @Override
        public void onSuccess() {
            if (mObserver != null) {
                mObserver.onWifiOperateStateChanged(0, true, operateType);
            }
        }

        @Override
        public void onFailure(int reason) {
            if (operateType == OPERATE_CONNECT) {
                mConnectingDevice = null;
                setConnectionState(CONNECTION_DISCONNECTED);
            }
            if (mObserver != null) {
                mObserver.onWifiOperateStateChanged(reason, false, operateType);
            }
        }
    }
}
