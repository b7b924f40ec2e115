/*
 * Gives callers a lazily created singleton that forwards each Wi-Fi Direct host operation, such as
 * setup, discovery, connecting, binding and signal release, to the shared WifiDirectServerHelper
 * instance. It keeps no state of its own beyond the singleton reference, so every result and side
 * effect comes from the helper. Two calls go elsewhere: the state check goes to
 * WifiDirectServerStateChecker, and the usage query goes to WifiDirectUtils. The two nested
 * interfaces are what a caller implements: WifiDirectServerObserver is handed to initWifiDirect,
 * and WifiDirectUsageObserver is handed to getWifiDirectUsage.
 */
package com.autonavi.link.connect.direct.host;

import android.content.Context;

import com.autonavi.link.connect.direct.model.WifiDirectDevice;
import com.autonavi.link.connect.direct.utils.WifiDirectServerStateChecker;
import com.autonavi.link.connect.direct.utils.WifiDirectUtils;

import java.util.List;

public class WifiDirectServerManager {
    private static final String TAG = WifiDirectServerManager.class.getSimpleName();

    /**
     * Marked volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static WifiDirectServerManager mInstance;

    private WifiDirectServerManager() {
    }

    /**
     * Double-checked locking: the unsynchronized first test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static WifiDirectServerManager getInstance() {
        if (mInstance == null) {
            synchronized (WifiDirectServerManager.class) {
                if (mInstance == null) {
                    mInstance = new WifiDirectServerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns whatever the helper's init reports; the observer given here is passed through to the
     * helper unchanged.
     */
    public boolean initWifiDirect(Context context, WifiDirectServerObserver observer) {
        return WifiDirectServerHelper.getInstance().init(context, observer);
    }

    public boolean unInitWifiDirect() {
        return WifiDirectServerHelper.getInstance().unInit();
    }

    public boolean isWifiDirectInitFinish() {
        return WifiDirectServerHelper.getInstance().isWifiDirectInitFinish();
    }

    public int getConnectionState() {
        return WifiDirectServerHelper.getInstance().getConnectionState();
    }

    public int getWifiDirectSupportState(Context context) {
        return WifiDirectServerHelper.getInstance().getWifiDirectSupportState(context);
    }

    public int getWifiDirectSupportType(Context context) {
        return WifiDirectServerHelper.getInstance().getWifiDirectSupportType(context);
    }

    public WifiDirectDevice getLocalDevice() {
        return WifiDirectServerHelper.getInstance().getLocalDevice();
    }

    public List<WifiDirectDevice> getBindDeviceList() {
        return WifiDirectServerHelper.getInstance().getBindDeviceList();
    }

    public WifiDirectDevice getCurrentConnectDevice() {
        return WifiDirectServerHelper.getInstance().getCurrentConnectDevice();
    }

    public void discoveryDevices(int discoverySign) {
        WifiDirectServerHelper.getInstance().discoveryDevices(discoverySign);
    }

    public void stopDiscoveryDevices() {
        WifiDirectServerHelper.getInstance().stopDiscoveryDevices();
    }

    public void connectToDevice(WifiDirectDevice device, int connectDeviceMethod) {
        WifiDirectServerHelper.getInstance().connectToDevice(device, connectDeviceMethod);
    }

    public void stopConnectToDevice() {
        WifiDirectServerHelper.getInstance().stopConnectToDevice();
    }

    public void disconnectDevice(WifiDirectDevice device) {
        WifiDirectServerHelper.getInstance().disconnectDevice(device);
    }

    public void unbindDevice(WifiDirectDevice serviceDevice) {
        WifiDirectServerHelper.getInstance().unbindDevice(serviceDevice);
    }

    public void releaseSignal(int signalTime) {
        WifiDirectServerHelper.getInstance().releaseSignal(signalTime);
    }

    public void stopReleaseSignal() {
        WifiDirectServerHelper.getInstance().stopReleaseSignal();
    }

    public void connectInvitationConfirm(WifiDirectDevice device, boolean result) {
        WifiDirectServerHelper.getInstance().connectInvitationConfirm(device, result);
    }

    /**
     * The observer is added before startWifiDirectStateCheck is called. Calling this twice with
     * the same observer calls addObserver twice, and whether that duplicates the observer is up to
     * the checker.
     */
    public void startWifiDirectStateCheck(Context context, WifiDirectServerStateChecker.WifiDirectServerStateCheckerObserver observer) {
        WifiDirectServerStateChecker checker = WifiDirectServerStateChecker.getInstance(context);
        checker.addObserver(observer);
        checker.startWifiDirectStateCheck();
    }

    /**
     * This method returns void, so the status reaches the caller only through
     * observer.onUsageCallBack. Note that the argument order is observer first, then context,
     * unlike the other methods here.
     */
    public void getWifiDirectUsage(final WifiDirectUsageObserver observer, Context context) {
        WifiDirectUtils.getWifiDirectUsage(observer, context);
    }

    /**
     * Besides the event callbacks, this interface also supplies values back to the host side:
     * getConfigFilePath and getServerDeviceName return strings rather than receiving events.
     */
    public interface WifiDirectServerObserver {
        void onWifiDirectStateChanged(int state);

        void onConnectionStateChanged(int deviceState);

        void onDiscoveryStateChanged(int discoveryState);

        void onAvailableDeviceChanged(List<WifiDirectDevice> availableDeviceList, boolean isIncremental);

        void onConnectInvitationConfirm(WifiDirectDevice device);

        void onDeviceUnbindRequest(WifiDirectDevice device);

        void onWifiOperateStateChanged(int operateState, boolean isFinishSuccess, int operateType);

        String getConfigFilePath();

        String getServerDeviceName();
    }

    public interface WifiDirectUsageObserver {
        void onUsageCallBack(int status);
    }
}
