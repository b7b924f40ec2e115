/*
 * Ties GNSS fixes to wifi and cell scanning for collection. start registers passive location and
 * satellite listeners on the given looper. A valid, undisturbed GPS fix starts both scanners once
 * and restarts a 30 s timer that stops them. It then hands the location, the current wifi
 * snapshot, the network type and operator, and the cells to SignalCallback. Satellite reports go
 * to the callback, and a count crossing 4 either cancels or schedules wifi scans. running, set
 * under lock in start and stop, gates fix handling, while scanStarted tracks whether the scanners
 * are on.
 */
package com.amap.location.signalcollect;

import com.amap.location.collect.CollectConfig;
import com.amap.location.collect.DebugFlags;
import com.amap.location.collect.util.LocationValidator;
import com.amap.location.collect2.FpsCollector;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;

import java.util.List;

/**
 * wifi扫描器和gps扫描器模块
 */
public class SignalCollector {
    /**
     * Serializes start and stop; the listeners read running without taking it.
     */
    private final Object lock = new Object();

    private SignalCallback callback;
    private WifiScanner wifiScanner;
    private CellScanner cellScanner;
    private boolean running;
    private AmapLooper looper;
    private AmapHandler handler;
    /**
     * Set by startScanning and cleared by stopScanning so each scanner is started and stopped once
     * per cycle.
     */
    private boolean scanStarted = false;
    /**
     * Starts false, so the first report of 4 or more satellites does not schedule a scan; only a
     * change of state does.
     */
    private boolean sparseSatellites;

    public SignalCollector(CollectConfig.HotGridConfig config, SignalCallback callback, AmapLooper looper) {
        this.looper = looper;
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.callback = callback;
        wifiScanner = new WifiScanner(config, looper);
        cellScanner = new CellScanner(config, looper);
    }

    /**
     * GPS监听回调
     */
    private AmapLocationListener gpsListener = new AmapLocationListener("collection") {
        @Override
        public void onLocationChanged(AmapLocation location) {
            // Non-GPS providers are ignored before anything else, including the debug log.
            if (location == null || !"gps".equals(location.getProvider())) {
                return;
            }

            if (DebugFlags.DEBUG){
                ALLog.d("SignalWrapper", "收到GPS位置");
            }

            // Fixes that arrive after stop, before the listener is removed, are dropped.
            if (!running){
                return;
            }

            // A fix is skipped when the GNSS block state equals 1, the location sub type is 768 or
            // the phone reports location dim; the timer is not restarted then, so scanning still
            // ends 30 s after the last accepted fix.
            boolean locationDim = (GnssBlockState.getGnssBlockState() == 1);

            boolean phoneDim = AmapContext.getSignalManager().getPhoneStat().isLocationDim();

            //位置受干扰时不采集
            if(locationDim||location.getSubType()==768||phoneDim){
                if (DebugFlags.DEBUG){
                    ALLog.d("SignalWrapper", "位置干扰不采集");
                }
                return;
            }else {
                try {
                    if (!LocationValidator.isValid(location)) {
                        if (DebugFlags.DEBUG) {
                            ALLog.d("SignalWrapper", "GPS位置非法:" + location);
                        }
                        return;
                    }

                    //30s后回调停止
                    if (handler != null){
                        // Each accepted fix pushes the stop back; for fixes at 0 s and 20 s,
                        // scanning stops at 50 s.
                        handler.removeCallbacks(timeoutRunnable);
                        handler.postDelayed(timeoutRunnable, 30 * 1000L);
                    }

                    //开始扫描
                    startScanning();

                    //回调位置
                    if (callback != null) {
                        // The snapshot is copied under the wifi scanner's lock, so its list and
                        // timestamp come from the same scan result.
                        WifiScanner.WifiSnapshot snapshot = wifiScanner.snapshot();
                        FpsCollector.Request request = new FpsCollector.Request();
                        request.location = location;
                        request.wifis = snapshot.wifis;
                        request.timeMillis = wifiScanner.getConnectedMac();
                        request.fixed = wifiScanner.isWifiAvailable();
                        request.elapsedMillis = snapshot.timestamp;
                        request.type = (byte) AmapContext.getSignalManager().getTelephony().getNetworkType();
                        request.provider = AmapContext.getSignalManager().getTelephony().getNetworkOperator();
                        // May fetch a new cell list if the cached one is older than 20 s.
                        request.cells = cellScanner.getCells();
                        request.hasWifi = cellScanner.isAirplaneMode();

                        callback.onLocationUpdate(location, request);
                    }
                } catch (Throwable e) {
                    // Any failure while building or delivering the request is logged and this fix
                    // is dropped; later fixes are still handled.
                    ALLog.e("SignalWrapper", e);
                }
            }

        }

        @Override
        public void onStatusChanged(String provider, int status) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    private AmapSatelliteStatusListener satelliteListener = new AmapSatelliteStatusListener() {
        @Override
        public void onStarted() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onFirstFix(int timeToFirstFix) {

        }

        @Override
        public void onSatelliteChanged(int svCount, float cn0DbHz, List<AmapSatellite> satellites) {
            // Runs before the callback so the wifi scan decision is made on each report even when
            // callback is null.
            updateSatelliteCount(svCount);

            if (callback != null) {
                callback.onSatelliteUpdate(svCount, cn0DbHz, satellites);
            }
        }
    };

    /**
     * 启动基站和wifi扫描
     */
    private void startScanning() {
        if (DebugFlags.DEBUG){
            ALLog.d("SignalWrapper", "启动基站和wifi扫描:" + scanStarted);
        }

        // Repeated fixes while scanning do not restart the scanners.
        if (!scanStarted) {
            wifiScanner.start();
            cellScanner.start();
        }
        scanStarted = true;
    }

    /**
     * 停止SignalWrapper，不再接收位置和卫星回调
     */
    public void stop() {
        // Only the GNSS listeners and the stop timer are removed; scanners already started stay on
        // until stopScanning is called.
        synchronized (lock) {
            running = false;
            try {
                AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteListener);
                AmapContext.getSignalManager().getGnss().removePassiveUpdates(gpsListener);
                if (handler != null){
                    handler.removeCallbacks(timeoutRunnable);
                }
            } catch (SecurityException e) {
                // A SecurityException is logged at debug level and other failures at error level;
                // running is already false either way.
                ALLog.d(e);
            } catch (Throwable e) {
                ALLog.e("SignalWrapper", e);
            }

        }
    }

    /**
     * 停止基站和wifi扫描
     */
    public void stopScanning() {
        if (DebugFlags.DEBUG){
            ALLog.d("SignalWrapper", "启动基站和wifi扫描:" + scanStarted);
        }

        // Both scanners are stopped only if they were started, so a timer firing after a manual
        // stopScanning does nothing.
        if (scanStarted) {
            cellScanner.stop();
            wifiScanner.stop();
        }
        scanStarted = false;
    }

    /**
     * 启动
     */
    public void start() {
        synchronized (lock) {
            running = true;

            try {
                //设置gps监听器采集信息
                gpsListener.setFilterMock(true);
                AmapContext.getSignalManager().getGnss().requestPassiveUpdates(gpsListener, looper);
                // Registration failures are only logged, leaving running true.
                AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(satelliteListener, looper);
            } catch (Throwable e) {
                ALLog.e("SignalWrapper", e);
            }
        }
    }

    private void updateSatelliteCount(int svCount) {
        //不足4颗卫星视为卫星稀疏的场景
        boolean sparse = svCount < 4;
        if (sparseSatellites != sparse) {
            //卫星变化通知wifi扫描器启停wifi扫描
            sparseSatellites = sparse;
            if (sparse) {
                wifiScanner.cancelScan();
            } else {
                wifiScanner.scheduleScan();
            }
        }
    }

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the handler 30 s after the last accepted fix.
            stopScanning();
        }
    };

    /**
     * Both methods are called from the GNSS listeners, onLocationUpdate only for accepted fixes.
     */
    public interface SignalCallback {
        void onLocationUpdate(AmapLocation location, FpsCollector.Request request);

        void onSatelliteUpdate(int svCount, float cn0DbHz, List<AmapSatellite> satellites);
    }
}
