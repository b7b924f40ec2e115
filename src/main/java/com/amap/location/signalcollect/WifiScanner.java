/*
 * Runs wifi scanning on a handler looper and keeps the last fresh scan result for snapshots. start
 * and stop post MSG_START and MSG_STOP. Starting adds the wifi and phone-status listeners, asks
 * for a first scan and reads the connected access point; stopping removes the listeners, clears
 * the stored result and empties the handler queue. Each wifi callback stores fresh results under
 * stateLock and, when auto scan is on, schedules the next scan after the configured delay, so
 * scans repeat while results keep coming. scheduleScan and cancelScan resume or pause that chain,
 * and a read-write lock orders these posts against start and the queue clear.
 */
package com.amap.location.signalcollect;

import com.amap.location.collect.CollectConfig;
import com.amap.location.collect.DebugFlags;
import com.amap.location.collect.cache.CellWifiCache;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.signal.wifi.AmapWifiListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class WifiScanner {
    private AmapHandler handler;
    /**
     * Guards wifiList and lastScanTime together so snapshot never pairs a list with another scan's
     * time.
     */
    private final Object stateLock = new Object();
    private List<AmapWifi> wifiList = new ArrayList<AmapWifi>();
    /**
     * Wall-clock time of the last stored result; 0 before the first one and after stop.
     */
    private long lastScanTime = 0;
    /**
     * Set from the connection info, or -1 when there is no connection.
     */
    private long connectedMac = -1;
    /**
     * Read lock for posting or removing scan messages, write lock for start and for clearing the
     * queue on stop.
     */
    private ReentrantReadWriteLock rwLock;
    private boolean autoScan;
    /**
     * Delay in ms between a result and the next scan request, taken from config.getMaxGridCount.
     */
    private int scanIntervalMs;

    public WifiScanner(CollectConfig.HotGridConfig config, AmapLooper looper) {
        //主动扫描wifi
        autoScan = config.isWifiEnabled();
        //扫描间隔
        scanIntervalMs = config.getMaxGridCount();

        // Messages below are handled by WifiScanHandler on this looper, which is also where both
        // listeners are registered.
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, new WifiScanHandler());
        rwLock = new ReentrantReadWriteLock();
    }

    //wifi连接变化时更新主mac
    private PhoneStatListener phoneStatListener = new PhoneStatListener() {
        @Override
        public long getAction() {
            return 16L;
        }

        @Override
        public void onChange(long action, JSONObject data) {
            if (action == getAction()){
                // Posted so updateMac runs on the handler thread along with the other state
                // changes.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateMac();
                    }
                });
            }
        }
    };

    private AmapWifiListener wifiListener = new AmapWifiListener() {
        @Override
        public void onWifiInfoChanged(List<AmapWifi> wifis, boolean fixed) {
            try {
                // Results not marked fixed are neither stored nor cached, but the next scan is
                // still scheduled below.
                if (!fixed) {
                    if (DebugFlags.DEBUG)
                        ALLog.d("WifiScanner", "过期wifi 不在采集使用");
                } else {
                    synchronized (stateLock) {
                        AgeEstimatorManager.getInstance().updateWifi(wifis);

                        lastScanTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                        wifiList.clear();
                        // Contents are copied into the scanner's own list, so later changes to the
                        // callback's list do not alter it.
                        wifiList.addAll(wifis);
                        CellWifiCache.updateWifis(wifiList);
                    }

                    if (DebugFlags.DEBUG)
                        ALLog.d("WifiScanner", "接收到WIFI扫描结果 时间:" + lastScanTime + ",wifi列表:" + wifiList);
                }

                if (autoScan) {
                    rwLock.readLock().lock();
                    try {
                        // Removing first keeps a single pending scan; with a delay of 10000 ms and
                        // results at 0 and 4 s, the next scan is requested at 14 s.
                        handler.removeMessages(WifiScanHandler.MSG_START_SCAN2);
                        handler.sendEmptyMessageDelayed(WifiScanHandler.MSG_START_SCAN2, scanIntervalMs);
                    } finally {
                        rwLock.readLock().unlock();
                    }
                }
            } catch (Throwable e) {
                ALLog.e("WifiScanner", e);
            }
        }
    };

    private void updateMac() {
        AmapWifi wifi = AmapContext.getSignalManager().getWifi().getConnectionInfo();

        if (wifi != null) {
            connectedMac = wifi.mac;
        } else {
            connectedMac = -1;
        }

        // Passes the connection info, which may be null, to the age estimator.
        AgeEstimatorManager.getInstance().updateWifi(wifi);

        if (DebugFlags.DEBUG)
            ALLog.d("WifiScanner", "更新主mac:" + connectedMac);
    }

    private void addListeners() {
        //添加wifi监听器
        AmapContext.getSignalManager().getWifi().addWifiChangedListener(wifiListener, handler.getLooper());
        AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatListener, handler.getLooper());
    }

    private void removeListeners() {
        synchronized (stateLock) {
            // Resetting here makes a snapshot taken after stop return an empty list with timestamp
            // 0.
            lastScanTime = 0;
            if (wifiList != null) {
                wifiList.clear();
            }
        }


        AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
        AmapContext.getSignalManager().getWifi().removeWifiChangedListener(wifiListener);
    }

    public final class WifiScanHandler implements OnHandleMessage {
        static final int MSG_START = 0;
        static final int MSG_STOP = 1;
        static final int MSG_START_SCAN2 = 2;

        private WifiScanHandler() {}

        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                case MSG_START:
                    try {
                        //启动回调
                        addListeners();
                        // The first scan is requested right away; later ones follow each result.
                        startScan2();
                        updateMac();

                        if (DebugFlags.DEBUG){
                            ALLog.d("WifiScanner", "开始WIFI扫描");
                        }
                    } catch (Throwable e) {
                        ALLog.e("WifiScanner", e);
                    }
                    break;
                case MSG_STOP:
                    try {
                        removeListeners();
                        //同步操作
                        rwLock.writeLock().lock();
                        try {
                            // Drops pending scans and other queued work; under the write lock this
                            // cannot overlap a thread holding the read lock to post or remove a
                            // scan message.
                            handler.removeCallbacksAndMessages(null);
                        } finally {
                            rwLock.writeLock().unlock();
                        }
                        if (DebugFlags.DEBUG)
                            ALLog.d("WifiScanner", "停止WIFI扫描");
                    } catch (Throwable e) {
                        ALLog.e("WifiScanner", e);
                    }
                    break;
                case MSG_START_SCAN2:
                    try {
                        startScan2();
                    } catch (Throwable e) {
                        ALLog.e("WifiScanner", e);
                    }
                    break;
            }
        }
    }

    /**
     * 开启wifi扫描
     */
    private void startScan2() {
        // With auto scan off no scans are requested, but results from scans started elsewhere are
        // still stored.
        if (!autoScan) {
            if (DebugFlags.DEBUG)
                ALLog.d("WifiScanner", "不主动扫描WIFI");
            return;
        }

        //wifi未打开直接返回
        if (!AmapContext.getSignalManager().getWifi().isWifiEnabled()) {
            // No scan is requested while wifi is off; the chain then waits for scheduleScan, start
            // or a new result.
            return;
        }

        //启动wifi扫描
        try {
            AmapContext.getSignalManager().getWifi().startScan();
        } catch (Exception e) {
            ALLog.e("WifiScanner", e);
        }
    }

    public void stop() {
        rwLock.readLock().lock();
        try {
            handler.sendMessage(WifiScanHandler.MSG_STOP);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    public void scheduleScan() {
        rwLock.readLock().lock();
        try {
            //有扫描计划就不再响应二次启动扫描
            if (!handler.hasMessages(WifiScanHandler.MSG_START_SCAN2)) {
                // Sent only when no scan is pending, including a delayed one from the listener, so
                // repeated calls do not queue extra scans.
                handler.sendMessage(WifiScanHandler.MSG_START_SCAN2);
            }
        } finally {
            rwLock.readLock().unlock();
        }
    }

    public void cancelScan() {
        rwLock.readLock().lock();
        try {
            // Only the pending request is removed; a scan already started still delivers results,
            // which schedule the next one when auto scan is on.
            handler.removeMessages(WifiScanHandler.MSG_START_SCAN2);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    public long getConnectedMac() {
        return connectedMac;
    }

    public boolean isWifiAvailable() {
        // True if wifi is enabled or scanning stays available while wifi is off.
        return AmapContext.getSignalManager().getWifi().isWifiEnabled()
                || AmapContext.getSignalManager().getWifi().isScanAlwaysAvailable();
    }

    public WifiScanner.WifiSnapshot snapshot() {
        WifiScanner.WifiSnapshot snapshot = new WifiScanner.WifiSnapshot();
        synchronized (stateLock) {
            // An empty snapshot keeps timestamp 0.
            if (wifiList == null) {
                return snapshot;
            }

            // The snapshot holds its own list, so later results do not change it.
            snapshot.wifis.addAll(wifiList);
            snapshot.timestamp = lastScanTime;
            return snapshot;
        }
    }

    public void start() {
        // The write lock keeps MSG_START from being posted while another thread holds the read
        // lock.
        rwLock.writeLock().lock();
        try {
            handler.sendMessage(WifiScanHandler.MSG_START);
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    public static class WifiSnapshot {
        public long timestamp;
        public List<AmapWifi> wifis = new ArrayList<AmapWifi>();
    }
}
