/*
 * Runs location signal collection on a dedicated handler thread and feeds its results into an
 * UploadManager. start2 creates the thread; when its looper is ready, the callback builds the
 * UploadManager and the message handler, loads the hot-area cloud settings and registers the
 * screen listener, then starts the SignalCollector. Each location reported by the collector goes
 * through onLocation. The fps path runs first, with the filter ratio set from hot-area state. The
 * track path runs only when the fps path queued nothing. Results are gzip-compressed, encoded and
 * added to the upload queue. shutdown either queues the teardown message or, before the handler
 * exists, sets pendingStart so that handler creation queues it. Hot-area thresholds, grid counts
 * and the filter ratio are static state on CollectConfig.HotGridConfig, shared with other classes.
 */
package com.amap.location.collect;

import com.amap.location.collect.cache.CellWifiCache;
import com.amap.location.collect.codec.Encoder;
import com.amap.location.collect2.FpsCollector;
import com.amap.location.collect2.TrackCollector;
import com.amap.location.collect.network.CollectConstants;
import com.amap.location.collect.network.CollectResult;
import com.amap.location.collect.hotarea.HotAreaManager;
import com.amap.location.signalcollect.SignalCollector;
import com.amap.location.upload.UploadManager;
import com.amap.location.support.AmapContext;
import com.amap.location.support.BuildConfig;
import com.amap.location.support.app.GlobalStorageSync;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.support.util.TextUtils;
import com.amap.location.type.location.LocationMatch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CollectionManager {

    private static final String TAG = "CollectionManager";

    private HotAreaManager hotAreaDetector;
    private CollectConfig config;
    private SignalCollector locationCollector;
    private TrackCollector trackFilter;
    private AmapHandlerThread handlerThread;
    /**
     * Written once, under lock, inside the looper-ready callback, and read without the lock by
     * getCachedData and onUploadResult; it stays null until the thread is set up.
     */
    private volatile AmapHandler handler;
    private AmapLooper looper;
    private UploadManager uploadManager;

    /**
     * Despite its name, this flag records a shutdown requested before the handler existed; handler
     * creation clears it and queues the shutdown message.
     */
    private boolean pendingStart = false;
    private final Object lock = new Object();

    public CollectionManager(CollectConfig config) {
        this.config = config;
    }

    //定位采集监听，监听到数据后缓存/上传
    private SignalCollector.SignalCallback collectionListener = new SignalCollector.SignalCallback() {
        @Override
        public void onLocationUpdate(AmapLocation location, FpsCollector.Request fpsRequest) {
            onLocation(location, fpsRequest);
        }

        @Override
        public void onSatelliteUpdate(int totalSatellite, float avgSnr, List<AmapSatellite> sats) {
            //卫星信息转给轨迹采集
            if (trackFilter != null) {
                // Satellite data is dropped until the first track-path location has created
                // trackFilter.
                trackFilter.onSatellites(totalSatellite, avgSnr, sats);
            }
        }
    };

    //屏幕点灭屏监听，灭屏则关闭定位采集
    private PhoneStatListener screenListener = new PhoneStatListener() {
        @Override
        public void onChange(long action, JSONObject statusJson) {
            // Only the status change whose code equals getAction() is handled; every other change
            // is ignored.
            if (action != getAction()) {
                return;
            }

            // The screen state is read from the signal manager, not from statusJson.
            if (AmapContext.getSignalManager().getPhoneStat().isScreenOn()) {
                if (BuildConfig.DEBUG) {
                    ALLog.d(TAG, "亮屏");
                }
                // Screen changes only start or stop collection when config is enabled, which is
                // also the only case in which start2 registers this listener.
                if (config.isEnabled()) {
                    startCollecting();
                }
            } else {
                if (BuildConfig.DEBUG) {
                    ALLog.d(TAG, "灭屏");
                }
                if (config.isEnabled()) {
                    stopCollecting();
                }
            }
        }

        @Override
        public long getAction() {
            return 32L;
        }
    };

    //下发的热点项目配置
    private void loadHotAreaConfig() {
        try {
            // Any failure while parsing, including a bad number, is caught below; settings applied
            // before the failure stay in effect and the rest are skipped.
            JSONObject cloudJson = AmapCloudManager.getInstance().getCloud("c", new JSONObject());
            final JSONObject hotAreaJson = cloudJson.optJSONObject("hot_area");
            if (hotAreaJson == null) {
                return;
            }

            if (BuildConfig.DEBUG) {
                ALLog.d(TAG, "hotAreaJson:" + hotAreaJson.toString());
            }

            boolean enableHotGrid = hotAreaJson.optBoolean("enable", false);
            // The collecting flag is stored before any other key is parsed, so it still applies if
            // later parsing throws.
            CollectConfig.HotGridConfig.setCollecting(enableHotGrid);

            if (enableHotGrid) {

                CollectConfig.HotGridConfig.setEndpointUrl(hotAreaJson.optString("url_prefix", "https://collector.example/collect-hot-grid"));

                String sceneDisArray = hotAreaJson.optString("scene_dist", "");
                if (!TextUtils.isEmpty(sceneDisArray)) {
                    //热点场景上传距离，以;分隔
                    CollectConfig.HotGridConfig.setThresholds(sceneDisArray.split(";"));
                }

                //道路等级对应热点结果数量
                Map<Integer, Integer> currentButSetting = new HashMap<>();

                //各道路等级先取默认热点阈值
                for (int i = 0; i <= 10; i++) {
                    // This reads the thresholds after any scene_dist update. Index 0 is the
                    // default count for road classes 0 to 10, and adjustFilterRatio later reads
                    // indices 1 to 3.
                    currentButSetting.put(i, CollectConfig.HotGridConfig.getThresholds()[0]);
                }

                String roadDisArray = hotAreaJson.optString("road_dist", "");
                if (!TextUtils.isEmpty(roadDisArray)) {
                    //格式：道路等级,数量;道路等级,数量
                    String[] validRoadArray = roadDisArray.split(";");
                    if (validRoadArray.length > 0) {
                        for (String validRoad : validRoadArray) {
                            // For example, "3,5;4,8;bad" maps class 3 to 5 and class 4 to 8, and
                            // skips "bad" because it splits into one part; "x,5" throws
                            // NumberFormatException instead, which aborts the grid count and
                            // retention updates.
                            String[] result = validRoad.split(",");
                            if (result.length == 2) {
                                //置入对应的道路等级:目标热点结果个数
                                currentButSetting.put(Integer.parseInt(result[0]), Integer.parseInt(result[1]));
                            }
                        }
                    }

                    // The defaults map is stored only when road_dist is present; otherwise the
                    // grid counts already set stay unchanged.
                    CollectConfig.HotGridConfig.setGridCounts(currentButSetting);
                }

                //热点缓存有效时间
                CollectConfig.HotGridConfig.setRetentionHours(hotAreaJson.optInt("model_timeout", 168));
            }
        } catch (Exception e) {
            ALLog.e(TAG, e);
        }
    }

    /**
     * 热区/非热区滤波系数调整
     *
     * @param location
     */
    private void adjustFilterRatio(AmapLocation location) {
        if (location == null) {
            return;
        }
        try {
            boolean isInHotArea = false;

            // An iod of 2 selects the outdoor threshold; any other value falls to the indoor
            // branch.
            int iod = MessageCenter.getIod();

            //无道路匹配结果时为-10
            LocationMatch lastLocationMatch = MessageCenter.getLastLocationMatch();
            // The -10 fallback only matches a grid entry if road_dist supplied that key, because
            // the defaults cover classes 0 to 10 only.
            byte roadClass = lastLocationMatch != null ? lastLocationMatch.getRoadClass() : -10;

            if (hotAreaDetector != null && hotAreaDetector.isInHotArea(location)) {
                isInHotArea = true;
            }

            if (isInHotArea) {
                Map<Integer, Integer> grid = CollectConfig.HotGridConfig.getGridCounts();
                // For example, with road_dist "3,5" and road class 3 in a hot area, the ratio is
                // FILTER_BASE/5. Class 7 without an override gives FILTER_BASE/thresholds[0]. No
                // road match (-10) falls to FILTER_BASE/thresholds[1].
                if (grid != null && grid.containsKey((int) roadClass)) {
                    // 热区-热点滤波
                    CollectConfig.HotGridConfig.setRatio((CollectConstants.FILTER_BASE * 1.0) / grid.get((int) roadClass));
                } else {
                    // 热区 - 基础点滤波
                    CollectConfig.HotGridConfig.setRatio((CollectConstants.FILTER_BASE * 1.0) / CollectConfig.HotGridConfig.getThresholds()[1]);
                }
            } else if (iod == 2) {
                // 非热区 - 室外
                CollectConfig.HotGridConfig.setRatio((CollectConstants.FILTER_BASE * 1.0) / CollectConfig.HotGridConfig.getThresholds()[3]);
            } else {
                // 非热区 - 室内
                CollectConfig.HotGridConfig.setRatio((CollectConstants.FILTER_BASE * 1.0) / CollectConfig.HotGridConfig.getThresholds()[2]);
            }

            if (BuildConfig.DEBUG) {
                ALLog.d(TAG, "in hot area:" + isInHotArea
                        + ", road class:" + roadClass
                        + ", scene:" + iod
                        + ", current filter ratio:" + CollectConfig.HotGridConfig.getRatio());
            }

        } catch (Throwable e) {
            // A thresholds array shorter than four entries throws here, and the previous ratio is
            // kept.
            ALLog.e(TAG, e);
        }
    }

    /**
     * When neither the fps grid nor track switch is on, no thread is created, so the handler stays
     * null and later shutdown calls only set pendingStart.
     */
    public void start2() {
        if (!isCollectionEnabled()) {
            return;
        }
        handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread(
                "collection", 0, new OnLooperPrepared() {
                    @Override
                    public void onAmapLooperPrepared(AmapLooper looper) {
                        try {
                            //获取采集线程的looper
                            CollectionManager.this.looper = looper;
                            //上传管理
                            if (uploadManager == null) {
                                // The upload manager is created before the handler, so a shutdown
                                // queued just below finds it set and can stop it.
                                uploadManager = new UploadManager(CollectionManager.this.looper, config);
                            }
                            //启动上传管理
                            uploadManager.start();

                            // Taking the same lock as shutdown() means a shutdown call either sees
                            // this handler or sets pendingStart before it is read here.
                            synchronized (lock) {
                                //采集管理的handler
                                handler = AmapContext.getHandlerThreadManager().createHandler(
                                        CollectionManager.this.looper, new ShutdownHandler());

                                // An early shutdown is queued on this looper rather than run
                                // inline; ShutdownHandler then tears down whatever the later steps
                                // start.
                                if (pendingStart) {
                                    pendingStart = false;
                                    handler.sendMessage(ShutdownHandler.MSG_SHUTDOWN);
                                }
                            }

                            //请求热区配置
                            loadHotAreaConfig();

                            //热点采集，热区滤波系数变更
                            if (CollectConfig.HotGridConfig.isCollecting()) {
                                // The detector is only created when the cloud config enabled
                                // hot-area collection; while it is null, adjustFilterRatio treats
                                // every location as outside a hot area.
                                hotAreaDetector = new HotAreaManager(CollectionManager.this.looper);
                            }

                            // The listener is registered before the screen check, so with the
                            // screen off, collection starts on the next screen-on event.
                            if (config.isEnabled()) {
                                //注册灭屏/亮屏监听
                                AmapContext.getSignalManager().getPhoneStat().addStatusListener(screenListener, CollectionManager.this.looper);
                                //灭屏则不启动定位采集
                                if (!AmapContext.getSignalManager().getPhoneStat().isScreenOn()) {
                                    return;
                                }
                            }
                            // The screen listener does not read this switch, so a later screen-on
                            // event still starts collection when config is enabled.
                            if (GlobalStorageSync.getBoolean("sp_silent_switch", false)) {
                                return;
                            }
                            startCollecting();
                        } catch (Throwable e) {
                            ALLog.e(TAG, e);
                        }
                    }
                });
        //启动子线程
        handlerThread.start();
    }

    /**
     * The collector is created on first use with the collection looper and reused across later
     * pause/resume and screen-on calls.
     */
    private void startCollecting() {
        if (collectionListener == null) {
            return;
        }

        try {
            if (locationCollector == null) {
                locationCollector = new SignalCollector(config.getHotGridConfig(), collectionListener, looper);
            }
            locationCollector.start();
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        }
    }

    /**
     * Does nothing until a collector exists. The clear empties the shared static cell/wifi cache,
     * not a per-manager copy.
     */
    private void stopCollecting() {
        try {
            if (collectionListener == null || locationCollector == null) {
                return;
            }
            locationCollector.stop();

            //关闭扫描
            locationCollector.stopScanning();

            //清除wifi/cell缓存
            CellWifiCache.clear();
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        }
    }

    /**
     * ShutdownHandler
     */
    public class ShutdownHandler implements OnHandleMessage {

        private static final int MSG_SHUTDOWN = 1;

        @Override
        public void handleMessage(int what, int extra, int extra2, Object obj) {
            // Teardown order: the listener is removed first so no screen event restarts
            // collection. Pending messages are cleared before the quit runnable is posted; posting
            // it first would let the clear remove it.
            if (what == MSG_SHUTDOWN) {
                //取消监听灭屏/亮屏广播
                AmapContext.getSignalManager().getPhoneStat().removeStatusListener(screenListener);
                //停止采集
                stopCollecting();
                //清消息
                handler.removeCallbacksAndMessages(null);
                // 结束所有可能的上传缓存
                if (uploadManager != null) {
                    uploadManager.stop();
                }
                //结束子线程
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handlerThread.quitThread();
                        } catch (Throwable e) {
                            ALLog.e(TAG, e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Logged at info level on every start2 call. The fps grid switch or the track switch alone
     * enables collection.
     */
    private boolean isCollectionEnabled() {
        ALLog.i(TAG, "fps open:" + config.getHotGridConfig().isGridEnabled() +
                " track open:" + config.getModeConfig().isTrackEnabled());
        //fps是否开启，轨迹采集配置是否开启
        return config.getHotGridConfig().isGridEnabled() || config.getModeConfig().isTrackEnabled();
    }

    /**
     * Safe to call before the thread is ready; the request is then deferred through pendingStart.
     */
    public void shutdown() {
        synchronized (lock) {
            if (handler != null) {
                handler.sendMessage(ShutdownHandler.MSG_SHUTDOWN);
            } else {
                pendingStart = true;
            }
        }
    }

    /**
     * 返回待上报的数据
     *
     * @return
     */
    public CollectResult getCachedData() {
        // Null until the looper-ready callback has created the handler, and also when the upload
        // manager is absent.
        if (handler == null || uploadManager == null) {
            return null;
        }

        return uploadManager.getCachedData();
    }

    /**
     * Reuses the collector created earlier; if none exists yet, startCollecting creates one with
     * the current looper field.
     */
    public void resume() {
        startCollecting();
        if (uploadManager != null) {
            uploadManager.resume();
        }
    }

    public void pause() {
        stopCollecting();
        if (uploadManager != null) {
            uploadManager.pause();
        }
    }

    public void onUploadResult(boolean result, CollectResult collectResult) {
        if (collectResult == null) {
            return;
        }

        if (handler == null || uploadManager == null) {
            return;
        }

        uploadManager.onUploadResult(result, collectResult);
    }

    /**
     * Track results are only built when the fps path did not queue a result for this location.
     */
    private void onLocation(AmapLocation location, FpsCollector.Request request) {
        if (BuildConfig.DEBUG) {
            ALLog.d(TAG, "收到gps位置信息，lat:" + location.getLatitude() + ",lon:" + location.getLongitude());
        }

        boolean isHotspotCollected = false;
        try {
            /**
             * 热点采集
             */
            if (config.getHotGridConfig().isGridEnabled()) {
                // The ratio is adjusted before the validity check, so locations that are later
                // dropped still update the hot-area ratio.
                if (CollectConfig.HotGridConfig.isCollecting()) {
                    //热点采集则通过热点管理器判断热区/非热区，依据热区标识调整热区GPS观测点的滤波系数
                    adjustFilterRatio(location);
                }
                /**
                 * 无效位置过滤：
                 * 精度大于30且速度、高度、方位角均为0；
                 * lat或lon为0；
                 * accuracy为0
                 */
                if (CollectConstants.FILTER_INVALID_LOCATION) {
                    // For example, accuracy 50 with zero speed, altitude and bearing is dropped,
                    // as is any latitude or longitude within 1e-7 of zero, or an accuracy of
                    // exactly 0.
                    if (location == null
                            || (location.getAccuracy() > 30 && location.getSpeed() == 0.0f && location.getAltitude() == 0.0 && location.getBearing() == 0.0f)
                            || Math.abs(location.getLatitude()) < 1e-7 || Math.abs(location.getLongitude()) < 1e-7 || location.getAccuracy() == 0.0f) {
                        if (BuildConfig.DEBUG) {
                            ALLog.d(TAG, "过滤无效采集:" + TextUtils.getLocationLog(location));
                        }
                    } else {
                        isHotspotCollected = collectFpsLocation(request);
                    }
                } else {
                    isHotspotCollected = collectFpsLocation(request);
                }
            }

            /**
             * 轨迹采集
             */
            if (config.getModeConfig().isTrackEnabled() && !isHotspotCollected) {
                // Created lazily on the first track-path location and kept for the life of this
                // manager.
                if (trackFilter == null) {
                    trackFilter = new TrackCollector(config.getModeConfig());
                }

                CollectResult collectResult = trackFilter.collect(location);
                // A null result means the track collector kept nothing for this location; nothing
                // is encoded or queued.
                if (collectResult != null) {
                    if (uploadManager != null) {
                        //采集结果编码组装及存入缓存
                        collectResult.setEncodedData(Encoder.encode(HeaderConfig.getPackageName(), GZipUtils.compress(collectResult.getRawData())));
                        uploadManager.add(collectResult);
                    }
                }
            }

        } catch (Throwable e) {
            // Errors in either path, including encoding or compression, are logged, and this
            // location is discarded.
            ALLog.e(TAG, e);
        }
    }

    //fps采集，存入采集缓存，编码/压缩、上传/刷缓存
    private boolean collectFpsLocation(FpsCollector.Request request) throws Exception {
        //FpsCollector采集fps
        CollectResult collectResult = FpsCollector.getInstance().collect(request);
        //结果传给UploadManager存入队列
        if (collectResult != null) {
            // Returns true only when a result was produced and queued. Without an upload manager,
            // the result is discarded and false lets the track path run.
            if (uploadManager != null) {
                //定位结果编码组装及压缩
                collectResult.setEncodedData(Encoder.encode(HeaderConfig.getPackageName(), GZipUtils.compress(collectResult.getRawData())));
                //存入上传队列
                uploadManager.add(collectResult);
                // Besides queueing the result, counters are incremented; the extra counter applies
                // only when the app is not in the foreground.
                if (HeaderConfig.getProductId() == 8) {
                    CloudSdkUtils.addCount("fps_collect");
                }
                UpTunnel.addCount(100755);
                if (!MessageCenter.onForeground()) {
                    // 后台上报
                    UpTunnel.addCount(100756);
                }
                return true;
            }
        }
        return false;
    }
}
