/*
 * Decides whether the device can reach the public network and keeps the answer in shared
 * preferences across runs. The first isNetDevice call runs startNetCheck. On the very first run
 * ever, it stores the current connected state. On later runs it loads the stored state and may
 * start a timer that pings every 5 s, up to 4 times; a successful ping stores true, then stops the
 * timer and unregisters the connectivity receiver. Until that happens, each connectivity broadcast
 * runs the check again. resetNetDevice tears down the timer and receiver so that the next
 * isNetDevice call starts over. Timer state is guarded by the instance lock.
 */
package com.autonavi.link.connect.direct.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.autonavi.link.utils.Logger;
import com.autonavi.link.utils.WifiConnectUtils;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkStateChecker {

    private static String TAG = NetworkStateChecker.class.getSimpleName();
    /**
     * Static, so it stays true for the life of the process until resetNetDevice clears it.
     */
    private static boolean hasCheckNet = false;
    /**
     * Assigned only in startNetCheck. A later successful ping writes only the preference, so the
     * new value is seen only after resetNetDevice and another isNetDevice call.
     */
    private static boolean is_net_device;
    private static volatile NetworkStateChecker mInstance;
    private static final int TIMER_PERIOD = 5000;
    /**
     * With a 5000 ms period starting at once, pings happen at 0, 5, 10 and 15 s; the fourth
     * failure stops the timer.
     */
    private static final int TIMER_COUNT = 4;
    private Timer scheduleTimer = null;
    private int currentCheckTime = 0;
    private NetStateReceiver mReceiver;

    public static NetworkStateChecker getInstance() {
        if (mInstance == null) {
            synchronized (NetworkStateChecker.class) {
                if (mInstance == null) {
                    mInstance = new NetworkStateChecker();
                }
            }
        }
        return mInstance;
    }

    private NetworkStateChecker() {

    }

    /**
     * Synchronized so that two threads cannot both see hasCheckNet as false and start two checks.
     */
    public synchronized boolean isNetDevice(final Context context) {
        if (!hasCheckNet) {
            startNetCheck(context);
            hasCheckNet = true;
        }
        Logger.d(TAG, "is_net_device = {?}", is_net_device);
        return is_net_device;
    }

    public synchronized void resetNetDevice(Context context) {
        Logger.d(TAG, "resetNetDevice");
        hasCheckNet = false;
        stopNetCheckTimer();
        unRegisterReceiver(context);
    }

    /**
     * 启动网络可达性监测
     *
     * @param context context
     */
    private void startNetCheck(Context context) {
        // Read before the next line sets it to true, so has_check_net reflects only earlier runs.
        boolean has_check_net = WifiDirectClientSharePreference.getBooleanFormSP(context,
                WifiDirectClientSharePreference.WIFI_DIRECT_DEVICE_HAS_CHECK_NET_STATE, false);
        // 设置已经进行过网络检测
        WifiDirectClientSharePreference.setBooleanToSP(context, WifiDirectClientSharePreference.WIFI_DIRECT_DEVICE_HAS_CHECK_NET_STATE, true);
        if (!has_check_net) {
            // 第一次检测
            is_net_device = WifiConnectUtils.isNetworkConnected(context);
            WifiDirectClientSharePreference.setBooleanToSP(context,
                    WifiDirectClientSharePreference.WIFI_DIRECT_DEVICE_NET_STATE, is_net_device);
            registerReceiver(context); // 注册广播
        } else {
            // 本次之前已经检测过，获取上次调用时存储的是否可连通公网
            is_net_device = WifiDirectClientSharePreference.getBooleanFormSP(context,
                    WifiDirectClientSharePreference.WIFI_DIRECT_DEVICE_NET_STATE, true);
            // 存在数据，进行是否可连通公网的判断
            doNetCheckWork(context);
            registerReceiver(context); // 注册广播
        }
        Logger.d(TAG, "is_net_device = {?}", is_net_device);
    }

    private void registerReceiver(Context context) {
        // The null test keeps a second check from registering the receiver twice.
        if (mReceiver == null) {
            mReceiver = new NetStateReceiver();
            context.registerReceiver(mReceiver, mReceiver.getIntentFilter());
        }
    }

    private void unRegisterReceiver(Context context) {
        if (mReceiver != null) {
            try {
                // unregisterReceiver throws if the receiver is not registered; that exception is
                // ignored, and the field is cleared either way.
                context.unregisterReceiver(mReceiver);
            } catch (Exception ignore) {
            }
            // allow a later check to register again
            mReceiver = null;
        }
    }

    /**
     * 判断是否连通公网
     *
     * @param context context
     */
    private void doNetCheckWork(Context context) {
        // With no connection at all, false is stored and no timer starts. With network type 0, the
        // timer starts only if the Wi-Fi link was not made through Wi-Fi Direct; with any other
        // type it always starts.
        if (WifiConnectUtils.isNetworkConnected(context)) {
            if (WifiConnectUtils.getNetWorkType(context) == 0) {
                if (!WifiConnectUtils.isWifiConnectWithWifiDirect(context)) {
                    // wifi_direct设备发起的网络连接不区分直连链路还是公网链路
                    startNetCheckTimer(context);
                }
            } else {
                // 在使用移动流量情况下，不区分直连链路还是公网链路，均进行可达性检测
                startNetCheckTimer(context);
            }
        } else {
            WifiDirectClientSharePreference.setBooleanToSP(context,
                    WifiDirectClientSharePreference.WIFI_DIRECT_DEVICE_NET_STATE, false);
        }
    }

    /**
     * Stopping first means only one timer runs. Each restart creates a new Timer object, so tasks
     * of a replaced timer fail the identity test in doNetCheck. The count also restarts at 0.
     */
    private synchronized void startNetCheckTimer(final Context context) {
        stopNetCheckTimer();
        if (scheduleTimer == null) {
            scheduleTimer = new Timer();
        }
        currentCheckTime = 0;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                doNetCheck(context);
            }
        };
        scheduleTimer.schedule(task, 0, TIMER_PERIOD);
    }

    /**
     * Runs on the Timer thread. The ping happens outside the lock so that a slow ping does not
     * block the synchronized methods.
     */
    private void doNetCheck(final Context context) {
        Logger.d(TAG, "timer runnable");
        // A ping whose timer has since been stopped or replaced changes nothing.
        final Timer timer;
        synchronized (this) {
            timer = scheduleTimer;
        }
        boolean pingNet = WifiConnectUtils.pingNet();
        Logger.d(TAG, "timer runnable pingNet = {?}", pingNet);
        synchronized (this) {
            if (timer == null || scheduleTimer != timer) {
                return;
            }
            if (pingNet) {
                terminateNetCheck(context, true);
                return;
            }
            currentCheckTime++;
            // Running out of attempts stores nothing and leaves the receiver registered, so the
            // next connectivity broadcast starts another round of 4 pings.
            if (currentCheckTime >= TIMER_COUNT) {
                stopNetCheckTimer();
            }
        }
    }

    /**
     * Called while holding the lock from doNetCheck; stopNetCheckTimer is also synchronized, and
     * Java locks are reentrant, so this does not deadlock. Cancelling a Timer from its own task is
     * allowed.
     */
    private void terminateNetCheck(Context context, boolean isConnect) {
        Logger.d(TAG, "terminateNetCheck,isConnect = {?}", isConnect);
        WifiDirectClientSharePreference.setBooleanToSP(context,
                WifiDirectClientSharePreference.WIFI_DIRECT_DEVICE_NET_STATE, isConnect);
        stopNetCheckTimer();
        unRegisterReceiver(context);
    }

    /**
     * The finally block clears the reference even if cancel or purge throws, so a stale timer
     * always fails doNetCheck's identity test.
     */
    private synchronized void stopNetCheckTimer() {
        try {
            if (scheduleTimer != null) {
                scheduleTimer.cancel();
                scheduleTimer.purge();
            }
        } catch (Exception e) {
            Logger.d(TAG, "stopNetCheckTimer error");
        } finally {
            scheduleTimer = null;
        }
    }

    /**
     * An inner class, so it calls the enclosing instance's doNetCheckWork. Each connectivity
     * broadcast may restart the timer through startNetCheckTimer, which resets the attempt count.
     */
    public class NetStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                doNetCheckWork(context);
            }
        }

        public IntentFilter getIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            return intentFilter;
        }
    }
}
