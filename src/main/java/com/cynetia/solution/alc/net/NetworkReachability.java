/*
 * Adapts the network type reported by NetworkReachabilityImpl to the reachability interface. The
 * first call that adds a listener or reads the status records the current state and registers one
 * static change listener. Later changes are converted to NetworkStatus and pushed to every live
 * listener as a previous and new status pair. All state is static, so every instance shares the
 * same listeners and last status.
 */
package com.cynetia.solution.alc.net;

import com.amap.api.services.network.SLog;
import com.cynetia.navisdk.slog.SExceptionLog;
import com.cynetia.network.api.support.reachability.INetworkReachability;
import com.cynetia.network.api.support.reachability.INetworkStatusChangeListener;
import com.cynetia.network.api.support.reachability.NetworkStatus;
import com.cynetia.solution.alc.constants.SLogConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkReachability implements INetworkReachability {
    private static final String TAG = "NewNetworkReachability";
    /**
     * Listeners are held weakly, so callers must keep their own reference or the listener is
     * silently dropped. Iteration always runs over a copy, so callbacks that add or remove
     * listeners do not disturb the loop.
     */
    private static final List<WeakReference<INetworkStatusChangeListener>> STATUS_CHANGE_LISTENERS
            = Collections.synchronizedList(new ArrayList<>());
    private static final NetworkReachabilityImpl.NetworkStateChangeListener sNetworkStateChangeListener = networkType -> {
        notifyNetworkStatusChanged(transNetworkStatus(networkType));
    };
    /**
     * Starts as NOT_REACHABLE and is replaced by the real status at first initialization. It
     * supplies the old value passed to listeners.
     */
    private static volatile NetworkStatus sLastNetworkStatus = NetworkStatus.NOT_REACHABLE;
    private static volatile boolean sIsStatusInit = false;

    /**
     * 遍历副本，移除已被回收的监听
     */
    private static <T extends WeakReference<?>> void deleteInvalidListener(final List<T> listeners) {
        List<T> temp = new ArrayList<>(listeners);
        for (T weakRef : temp) {
            Object listener = weakRef.get();
            if (listener == null) {
                listeners.remove(weakRef);
            }
        }
    }

    /**
     * 初始化网络状态
     */
    private static void initNetworkState() {
        // Double-checked locking: the volatile flag skips the lock once it is set, and the check
        // inside the lock stops two racing first calls from registering the change listener twice.
        if (sIsStatusInit) {
            return;
        }
        synchronized (NetworkReachability.class) {
            if (!sIsStatusInit) {
                NetworkReachabilityImpl.NetworkType networkType = NetworkReachabilityImpl.getNetworkType();
                sLastNetworkStatus = transNetworkStatus(networkType);
                NetworkReachabilityImpl.addNetworkChangeListener(sNetworkStateChangeListener);
            }
            sIsStatusInit = true;
        }
    }

    /**
     * 当前网络类型发生改变时通知客户
     */
    private static void notifyNetworkStatusChanged(NetworkStatus network) {
        // Example: with last status WIFI and a change to G4, each listener is called with (WIFI,
        // G4), then G4 is stored as the last status. A listener that throws is logged and does not
        // stop the rest.
        List<WeakReference<INetworkStatusChangeListener>> temp =
                new ArrayList<>(STATUS_CHANGE_LISTENERS);
        for (WeakReference<INetworkStatusChangeListener> weakRef : temp) {
            INetworkStatusChangeListener listener = weakRef.get();
            if (listener == null) {
                continue;
            }
            try {
                listener.networkStatusChanged(sLastNetworkStatus, network);
            } catch (Throwable t) {
                SExceptionLog.e(TAG, "notifyNetworkStatusChanged", t);
            }
        }
        sLastNetworkStatus = network;
        deleteInvalidListener(STATUS_CHANGE_LISTENERS);
    }

    /**
     * 网络类型转换
     */
    private static NetworkStatus transNetworkStatus(final NetworkReachabilityImpl.NetworkType type) {
        // Any type not listed in the switch maps to UNKNOWN.
        NetworkStatus status = NetworkStatus.UNKNOWN;
        switch (type) {
            case G2:
                status = NetworkStatus.G2;
                break;
            case G3:
                status = NetworkStatus.G3;
                break;
            case G4:
                status = NetworkStatus.G4;
                break;
            case G5:
                status = NetworkStatus.G5;
                break;
            case WIFI:
                status = NetworkStatus.WIFI;
                break;
            case NONE:
                status = NetworkStatus.NOT_REACHABLE;
                break;
        }
        return status;
    }

    /**
     * 添加网络状态监听接口
     */
    @Override
    public void addNetworkStatusChangeListener(INetworkStatusChangeListener addNetworkStatusChangeListener) {
        SLog.i(SLogConstants.TAG_SLOG,SLogConstants.SUB_NET_STATUS,"addNetworkStatusChangeListener","");

        if (addNetworkStatusChangeListener == null) {
            SLog.w(SLogConstants.TAG_SLOG,SLogConstants.SUB_NET_STATUS,"addNetworkStatusChangeListeneError","addNetworkChangeListener fail: listener is null.");
            return;
        }
        // Initialization runs before the listener is stored, so the starting status is recorded
        // before the new listener can receive any change.
        initNetworkState();
        STATUS_CHANGE_LISTENERS.add(new WeakReference<>(addNetworkStatusChangeListener));
        deleteInvalidListener(STATUS_CHANGE_LISTENERS);
    }

    /**
     * 删除添加的网络状态监听接口
     */
    @Override
    public void removeNetworkStatusChangeListener(INetworkStatusChangeListener removeNetworkStatusChangeListener) {
        SLog.i(SLogConstants.TAG_SLOG,SLogConstants.SUB_NET_STATUS,"removeNetworkStatusChangeListener","");

        if (removeNetworkStatusChangeListener == null) {
            SLog.w(SLogConstants.TAG_SLOG,SLogConstants.SUB_NET_STATUS,"removeNetworkStatusChangeListenerError","removeNetworkChangeListener fail: listener is null.");
            return;
        }

        List<WeakReference<INetworkStatusChangeListener>> temp = new ArrayList<>(STATUS_CHANGE_LISTENERS);
        for (WeakReference<INetworkStatusChangeListener> weakRef : temp) {
            INetworkStatusChangeListener listener = weakRef.get();
            // Listeners are matched by identity, and cleared references are dropped in the same
            // pass.
            if (listener == null || listener == removeNetworkStatusChangeListener) {
                STATUS_CHANGE_LISTENERS.remove(weakRef);
            }
        }
    }

    @Override
    public NetworkStatus getNetworkStatus() {
        initNetworkState();
        // Reads the current type directly rather than sLastNetworkStatus, so the result can differ
        // from the last value sent to listeners.
        NetworkReachabilityImpl.NetworkType networkType = NetworkReachabilityImpl.getNetworkType();
        return transNetworkStatus(networkType);
    }

    @Override
    public boolean isReachable() {
        // isReachable and isWifiReachable do not trigger initialization; they only query and log.
        boolean isConnect = NetworkReachabilityImpl.isConnected();
        SLog.i(SLogConstants.TAG_SLOG,SLogConstants.SUB_NET_STATUS,"isReachable","isReachable:"+isConnect);
        return isConnect;
    }

    @Override
    public boolean isWifiReachable() {
        boolean wifiConnect =  NetworkReachabilityImpl.isWifiConnected();
        SLog.i(SLogConstants.TAG_SLOG,SLogConstants.SUB_NET_STATUS,"isWifiReachable","isWifiReachable:"+wifiConnect);
        return wifiConnect;
    }
}
