/*
 * Takes raw GNSS fixes, runs each one through a chain of filters and reports only the fixes that
 * pass all of them. The filters are forgery rules, a limiter, an anti-spoof filter and an indoor
 * check. Each accepted fix also goes to the RTK pipeline, the recent-location cache and a
 * rate-limited network heartbeat request. Cloud values read in the constructor decide whether the
 * optional soft and system RTK locators and the heartbeat exist, and scene listeners start or stop
 * those locators while running. startLocation registers the GNSS listener and arms two timeout
 * tasks on the handler; every accepted fix re-arms them, and stopLocation cancels them.
 */
package com.amap.location.fusion.gnss;

import com.amap.api.services.network.DebugLog;
import com.amap.api.services.network.GnssSoftLocator;
import com.amap.api.services.network.DebugLog;
import com.amap.location.gnss.GnssAsFilter;
import com.amap.location.gnss.GnssLimiter;
import com.amap.location.gnss.LocationDispatcher;
import com.amap.location.gnss.LocationRecorder;
import com.amap.location.gnss.CloudParams;
import com.amap.location.fusion.LogConfig;
import com.amap.location.fusion.rtk.RtkPipeline;
import com.amap.location.fusion.engine.BaseLocationProvider;
import com.amap.location.fusion.util.DataCollector;
import com.amap.location.fusion.util.FusionStateHolder;
import com.amap.location.fusion.util.LocationInsDetector;
import com.amap.location.protocol.cache.RecentLocationCache;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.app.MessageCenterListener;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.location.AbstractLocationCallback;
import com.amap.location.support.location.AbstractLocator;
import com.amap.location.support.location.LocatorFactory;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GeoUtils;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;
import com.amap.location.type.location.Location;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 卫星定位数据提供者，负责将底层卫星定位数据结合云控进行过滤、RTK等处理后进行定位上报
 *
 */
public class GnssLocationProvider extends BaseLocationProvider {

    // GPS超时时间ms
    private int gpsTimeout = 10 * 1000;
    /**
     * Delay before softGnssTimeoutTask runs. It starts at 2 s, and setFastMode sets it to 1.2 s or
     * 10 s. startLocation uses 100 ms instead for its first post when keepAlgoSoft is set.
     */
    private int softGnssTimeout = 2 * 1000;
    // 是否使用rtk算法
    private boolean softRtk;

    /**
     * Only created and released in this class.
     */
    private final LocationDispatcher locationDispatcher;

    /**
     * Stopped once a fix passes every filter. Reset by rtkTimeoutTask when no fix has been
     * accepted for gpsTimeout.
     */
    private final DataCollector dataCollector;

    /**
     * Shared with RtkPipeline and GnssAsFilter. It records fixes that pass the forgery and limiter
     * stages, even if a later stage blocks them, and it also records network locations and string
     * events.
     */
    private final LocationRecorder recorder;

    /**
     * Output leaves through forwardListener as sub-locations. Every accepted fix is pushed into it
     * before being reported.
     */
    private final RtkPipeline rtkPipeline;

    /**
     * Returns 1 to block a fix and 3 to pass it as floating.
     */
    private final GnssAsFilter gnssAsFilter;

    /**
     * Returns -1 for a plausible fix, or the number of the rule that flagged it.
     */
    private final ForgeryFilter forgeryFilter;

    /**
     * Returns 1 when an indoor fix is too far from a recent network fix.
     */
    private final IndoorFilter indoorFilter;
    /**
     * Only created in soft RTK mode and only when the rtk_type_soft cloud value is non-empty, so
     * every use checks for null.
     */
    private AbstractLocator rtkLocator;

    private AmapHandler handler;

    private AmapLooper looper;

    // 是否启用软算法RTK定位
    private boolean softRtkExpansion;

    // 仅在该场景下使用RTK
    private String rtkScenes = "#5#1#2#";

    /**
     * Only created in soft RTK mode, when rtk_type_sys is "hms" and the device-maker check passes;
     * otherwise null.
     */
    private HmsLocator hmsLocator;

    // 是否保留软算法
    public static boolean keepAlgoSoft;

    // ---------------------------- 云控项 -----------------------------
    // 启用标志
    private boolean heartbeatEnabled = false;

    // 默认上报频率，单位毫秒
    private int defaultHeartbeatInterval = 5 * 60 * 1000;
    // 提频上报频率（毫秒）
    private int highFrequencyInterval = 10 * 1000;
    // 提频触发距离阈值（米）
    private int distanceThreshold = 2000;
    // 当前上报频率
    private int heartbeatInterval = defaultHeartbeatInterval;
    // 上次检测的距离
    private int lastDistance = 0;
    // 上次心跳上报的时间戳
    private long lastHeartbeatTime = 0;

    /**
     * Field initializers such as forwardListener, gnssListener and rtkCallback run before this
     * body, so they are already non-null when passed to the pipeline and locators here.
     */
    public GnssLocationProvider(boolean isSoftRtk, AmapLooper looper) {
        this.softRtk = isSoftRtk;
        this.looper = looper;
        // The handler shares the looper with the GNSS and cloud listeners, so the timeout tasks
        // run on the same thread as handleGpsLocation.
        handler = AmapContext.getHandlerThreadManager().createHandler(
                this.looper, null);

        LocationInsDetector.getInstance().listenCloudConfig(this.looper);

        locationDispatcher = new LocationDispatcher(looper);
        dataCollector = new DataCollector(looper);
        recorder = new LocationRecorder();
        // The recorder must be initialised before RtkPipeline and GnssAsFilter receive it below.
        recorder.init(isSoftRtk);

        GnssLimiter.getInstance().init(looper, isSoftRtk);
        rtkPipeline = new RtkPipeline(recorder, forwardListener, looper);

        gnssAsFilter = new GnssAsFilter(looper, recorder);
        forgeryFilter = new ForgeryFilter();
        indoorFilter = new IndoorFilter();

        // 1000 ms is only a starting value; startLocation replaces it with the base class's
        // getMinTime().
        gnssListener.setMinTime(1000);
        gnssListener.setMinDistance(0);

        // The heartbeat listener is only registered inside this branch, so without soft RTK
        // heartbeatEnabled stays false and sendHeartbeat always returns at once.
        if (isSoftRtk) {
            String type = AmapCloudManager.getInstance().getCloud(
                    "rtk_type_soft", "amap");
            // A '#'-delimited scene list read by isSceneEnabled. The cloud can replace the default
            // "#5#1#2#".
            rtkScenes = AmapCloudManager.getInstance().getCloud("rtk_type_soft_scene",
                    rtkScenes);
            // The default type is non-empty, so only an explicit empty cloud value leaves
            // rtkLocator null.
            if (!TextUtils.isEmpty(type)){
                rtkLocator = new GnssSoftLocator();
                rtkLocator.init();
                rtkLocator.setCallback(rtkCallback);
            }
            softRtkExpansion = AmapCloudManager.getInstance().getCloud("softrtk_expansion", true);


            String sysRtk = AmapCloudManager.getInstance().getCloud("rtk_type_sys", "");
            // Both conditions must hold: the cloud must name "hms" and ManuUtil must report a
            // matching maker.
            if (("hms".equals(sysRtk)) && (ManuUtil.isHuawei() || ManuUtil.isHonor())) {
                hmsLocator = new HmsLocator();
            }

            // Runs on the looper each time the heartbeat cloud item changes. Any key missing from
            // the JSON keeps the field's current value.
            AmapCloudManager.getInstance().addListener(new IAmapCloudListener("heartbeat") {

                @Override
                public void onUpdated() {
                    JSONObject obj = AmapCloudManager.getInstance()
                            .getCloud("heartbeat", new JSONObject());
                    try {
                        heartbeatEnabled = obj.optBoolean("enable", heartbeatEnabled);
                        defaultHeartbeatInterval = obj.optInt("default_time", defaultHeartbeatInterval);
                        highFrequencyInterval = obj.optInt("high_frequency", highFrequencyInterval);
                        distanceThreshold = obj.optInt("dis_threshold", distanceThreshold);
                        if(LogConfig.DEBUG) {
                            ALLog.d("gpsloc", "request-heartbeat 云控项: 启用=" + heartbeatEnabled
                                    + ", 默认心跳间隔=" + defaultHeartbeatInterval + "ms"
                                    + ", 高频率心跳间隔=" + highFrequencyInterval + "ms"
                                    + ", 提频距离阈值=" + distanceThreshold + "m");
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onDisabled() {

                }
            }, looper);

            // keepAlgoSoft is static, so the value read here is shared by every instance. It is
            // only read from the cloud when the product id is 8.
            if (8 == HeaderConfig.getProductId()) {
                keepAlgoSoft = AmapCloudManager.getInstance().getCloud("keepAlgoSoft",
                        keepAlgoSoft);
            }
        }
    }

    /**
     * All setup happens in the constructor.
     */
    @Override
    public void init() {

    }

    /**
     * Tears down the helpers. hmsLocator.release goes through stop, which also drops its own scene
     * listener.
     */
    @Override
    public void release() {
        recorder.release();
        locationDispatcher.release();
        rtkPipeline.release();
        dataCollector.stop();
        indoorFilter.stopListening();
        if (rtkLocator != null) {
            rtkLocator.release();
        }

        if (hmsLocator != null) {
            hmsLocator.release();
        }
    }

    @Override
    public boolean isRunning() {
        // Delegates to the base class's start state.
        return hasStart();
    }

    @Override
    public void startLocation() {
        try {
            // The base class's minimum interval is applied before registering, so the request uses
            // the current setting.
            gnssListener.setMinTime(getMinTime());
            AmapContext.getSignalManager().getGnss().requestGnssUpdates(gnssListener, looper);
            rtkPipeline.start();
            ALLog.i("gpsloc", "req gps update");

            // Each post is preceded by a remove, so repeated starts leave only one pending copy of
            // each task.
            handler.removeCallbacks(rtkTimeoutTask);
            handler.postDelayed(rtkTimeoutTask, gpsTimeout);
            handler.removeCallbacks(softGnssTimeoutTask);
            // Example: with keepAlgoSoft the soft timeout first fires after 100 ms; otherwise it
            // fires after softGnssTimeout (2000 ms by default, 1200 ms in fast mode).
            long delay = !keepAlgoSoft ? softGnssTimeout : 100;
            handler.postDelayed(softGnssTimeoutTask, delay);

            // The recorder only starts when at least one of the drift or soft cloud flags is on.
            if (CloudParams.driftEnable || CloudParams.softEnable) {
                if (recorder != null) {
                    recorder.start();
                }
            }

            // Lets scene changes start and stop the RTK locators while locating.
            MessageCenter.addStatListener(sceneListener);

            // Clears the no-move counter and its baseline fix so a new session starts counting
            // from zero. ForgeryFilter's own lastLocation is kept.
            forgeryFilter.reset();

            // Only rtkLocator is started here. hmsLocator starts only when sceneListener later
            // sees scene 5.
            boolean inRtkScene = isSceneEnabled(MessageCenter.getScene());
            if (inRtkScene && rtkLocator != null) {
                rtkLocator.start();
            }

            ALLog.i("gpsloc", "rtk is in scene:" + MessageCenter.getScene() + "," + inRtkScene);
        } catch (Exception e) {
            ALLog.w("gpsloc", "gps request error:", e);
        }

    }


    /**
     * Cancels both timeout tasks first so neither can run after updates stop.
     */
    @Override
    public void stopLocation() {
        try {
            MessageCenter.removeStatListener(sceneListener);
            handler.removeCallbacks(rtkTimeoutTask);
            handler.removeCallbacks(softGnssTimeoutTask);
            dataCollector.stop();
            rtkPipeline.stop();
            if (recorder != null) {
                recorder.stop();
            }

            AmapContext.getSignalManager().getGnss().removeGnssUpdates(gnssListener);
            // The pipeline is cleared only after GNSS updates are removed, so no new fix refills
            // it.
            rtkPipeline.clear();
            ALLog.i("gpsloc", "remove gps update");

            if (rtkLocator != null) {
                rtkLocator.stop();
                ALLog.i("gpsloc", "remove rkt update");
            }

            if (hmsLocator != null){
                // Also unregisters hmsLocator's own scene listener.
                hmsLocator.stop();
                ALLog.i("gpsloc", "remove hms update");
            }

            LocationInsDetector.getInstance().unregisterNmeaListener();

            indoorFilter.stopListening();
        } catch (Exception e) {
            ALLog.w("gpsloc", "gps remove error:", e);
        }
    }

    /**
     * Only AmapLocationNetwork instances reach the recorder; other location types are ignored.
     */
    @Override
    public void onNetworkLocation(AmapLocation loc) {
        if (loc instanceof AmapLocationNetwork) {
            AmapLocationNetwork networkLoc = (AmapLocationNetwork) loc;
            recorder.recordNetwork(networkLoc);
        }
    }

    @Override
    public void onStringEvent(String result) {
        recorder.recordString(result);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void setFastMode(boolean isFast) {
        // Fast mode uses a 5 s GPS timeout and a 1.2 s soft timeout; normal mode uses 10 s for
        // both. The new values apply the next time the tasks are posted.
        gpsTimeout = isFast ? 5 * 1000 : 10 * 1000;
        softGnssTimeout = isFast ? 1200 : 10 * 1000;
        recorder.setFastMode(isFast);
    }

    @Override
    public void setNetworkAllowed(boolean allow) {

    }

    @Override
    public void setOffline(boolean isOffline) {

    }

    @Override
    public void setWifiOnly(boolean wifiOnly) {

    }

    @Override
    public void applyConfig(JSONObject config) {

    }

    /**
     * Each stage that blocks a fix records its stage through GnssBlockState and returns before
     * reporting: 1 for forgery, 2 for the limiter, 3 for the anti-spoof filter, 5 for indoor. Only
     * a fix that survives every stage re-arms the timeout tasks at the end.
     */
    private void handleGpsLocation(AmapLocation loc) {
        // Rejected fixes do not touch any counter or filter state.
        if (!AmapLocation.isLocationCorrect(loc)) {
            ALLog.w("gpsloc", "gps loc is null");
            return;
        }
        if (LogConfig.DEBUG) {
            ALLog.d("gpsloc", "收到了GPS位置:" + TextUtils.getLocationLog(loc));
        }

        // Counted on receipt; the matching count after reporting further down lets received and
        // reported fixes be compared. Separate counters exist for the main process and for drive
        // navigation.
        UpTunnel.addCount(
                MessageCenter.isMainProcess() ? 102212 : 102207);
        if (MessageCenter.onDriveNavi()) {
            UpTunnel.addCount(MessageCenter.isMainProcess() ? 102312
                    : 102307);
        }

        LocationInsDetector.getInstance().detectGgaInsertion(loc);

        String logPrefix = TextUtils.getSimpleLocationLog(loc, null);

        // The rule number, from 1 to 8, is appended to the event payload after '#'.
        int fakeGnssResult = forgeryFilter.classify(loc);
        if (fakeGnssResult != -1) {
            GnssBlockState.setGnssBlockState(1, 1, softRtk);
            UpTunnel.addCount(100261);
            UpTunnel.reportEvent(110102, (logPrefix + "#" + fakeGnssResult).getBytes());
            if (LogConfig.DEBUG) {
                DebugLog.log("命中伪造点:", fakeGnssResult,"gpsloc");
            }
            return;
        }

        // A result of 1 blocks the fix. A result of 3 lets it through but marks the state as
        // floating further down.
        int gnssLimitType = GnssLimiter.getInstance().limit(loc);
        if (LogConfig.DEBUG) {
            DebugLog.log("gnss是否应该被限制结果：",gnssLimitType,"gpsloc");
        }
        if (gnssLimitType == 1) {
            GnssBlockState.setGnssBlockState(1, 2, softRtk);
            UpTunnel.reportEvent(110100, logPrefix.getBytes());
            return;
        }

        // Recorded before the anti-spoof filter runs, which also reads this recorder.
        recorder.record(loc);

        int gnssAsType = gnssAsFilter.filter(loc);
        if (LogConfig.DEBUG) {
            DebugLog.log("gnss as 是否应该被限制结果：",gnssAsType,"gpsloc");
        }
        if (gnssAsType == 1) {
            GnssBlockState.setGnssBlockState(1, 3, softRtk);
            UpTunnel.reportEvent(110101, logPrefix.getBytes());
            if (LogConfig.DEBUG) {
                ALLog.d("gpsloc", "gnss as 位置被阻断 使用网络定位位置上报");
            }
            return;
        }

        // Updated before the indoor check, so even indoor-blocked fixes reach FusionStateHolder.
        FusionStateHolder.getInstance().updateGnss(loc);

        int indoorGnssResult = indoorFilter.check(loc);
        if (indoorGnssResult == 1) {
            GnssBlockState.setGnssBlockState(1, 5, softRtk);
            if (LogConfig.DEBUG) {
                ALLog.d("gpsloc", "室内gps票点 使用网络定位位置上报");
            }
            return;
        }

        // 任一过滤结果为3时标记为浮动状态
        if (gnssLimitType == 3 || gnssAsType == 3) {
            // Floating when either the limiter or the anti-spoof filter returned 3; otherwise the
            // normal passed state.
            GnssBlockState.setGnssBlockState(3, softRtk);
        } else {
            GnssBlockState.setGnssBlockState(2, softRtk);
        }

        // ------------------------------ RTK流程 -------------------------------
        // 接收到卫星定位数据后，停掉数据收集过程
        dataCollector.stop();

        // Pushed before report so the pipeline sees the fix before the main callback does.
        rtkPipeline.push(loc);

        report(loc);
        UpTunnel.addCount(
                MessageCenter.isMainProcess() ? 102213 : 102208);
        if (MessageCenter.onDriveNavi()) {
            UpTunnel.addCount(MessageCenter.isMainProcess() ? 102313
                    : 102308);
        }

        // The cache only ever holds fixes that passed every filter.
        RecentLocationCache.getInstance().onLocationUpdate(loc);
        UpTunnel.addCount(106);

        sendHeartbeat(loc);

        // Unless keepAlgoSoft is set, the pipeline is stopped after each accepted fix.
        // startLocation is the only place in this class that starts it.
        if (!keepAlgoSoft) {
            rtkPipeline.stop();
        }
        // Re-arming here makes both timeouts measure time since the last accepted fix. Blocked
        // fixes never re-arm them, and the soft timeout always uses softGnssTimeout here, even
        // when keepAlgoSoft is set.
        handler.removeCallbacks(rtkTimeoutTask);
        handler.postDelayed(rtkTimeoutTask, gpsTimeout);
        handler.removeCallbacks(softGnssTimeoutTask);
        handler.postDelayed(softGnssTimeoutTask, softGnssTimeout);
    }

    /**
     * Sends at most one network request per heartbeatInterval, carrying this GNSS fix as the
     * gpscache extra. heartbeatListener then adjusts the interval from the distance between the
     * GNSS and network positions.
     */
    private void sendHeartbeat(AmapLocation loc) {
        if (!heartbeatEnabled) {
            return;
        }
        if (!AmapLocation.isLocationCorrect(loc)) {
            if (LogConfig.DEBUG) {
                ALLog.d("gpsloc", "request-heartbeat: 位置不可用");
            }
            return;
        }
        // A positive pcd type marks a mock fix, which never triggers a heartbeat.
        if (loc.getPcdType() > 0) {
            if (LogConfig.DEBUG) {
                ALLog.d("gpsloc", "request-heartbeat: mock位置 " + loc.getPcdType());
            }
            return;
        }
        // Speed and accuracy limits apply only at the default interval; in high-frequency mode
        // they are bypassed. Example: 30 m/s × 3.6 = 108 km/h > 100, so the fix is skipped.
        if (heartbeatInterval == defaultHeartbeatInterval) {
            if (loc.getSpeed() * 3.6F > 100) {
                if (LogConfig.DEBUG) {
                    ALLog.d("gpsloc", "request-heartbeat speed:" + loc.getSpeed());
                }
                return;
            } else if (loc.getAccuracy() > 20) {
                if (LogConfig.DEBUG) {
                    ALLog.d("gpsloc", "request-heartbeat accuracy:" + loc.getAccuracy());
                }
                return;
            }
        }
        long time = AmapContext.getPlatformStatus().getElapsedRealtime();
        Location networkLocation = AmapContext.getNetworkLocator().getLastAmapLocationNetwork();
        if (networkLocation != null) {
            // When the last network fix passes this recency check, lastDistance is recomputed from
            // it and this GNSS fix before the interval check.
            if ((time - networkLocation.getLocationTickTime() / 1000) < 3000) {
                lastDistance = (int) GeoUtils.distance(networkLocation.getLatitude(),
                        networkLocation.getLongitude(), loc.getLatitude(), loc.getLongitude());
                if (LogConfig.DEBUG) {
                    DebugLog.log(new StringBuilder("request-heartbeat 首次检测:"), lastDistance, "gpsloc");
                }
            }
        }
        // Example: at the default 300 000 ms, a call 120 000 ms after the last heartbeat returns
        // here. lastHeartbeatTime starts at 0, so the first heartbeat waits until elapsed realtime
        // exceeds the interval.
        if (time - lastHeartbeatTime < heartbeatInterval) {
            if (LogConfig.DEBUG) {
                ALLog.d("gpsloc", "request-heartbeat 间隔不足:" + (time - lastHeartbeatTime));
            }
            return;
        }
        // The timestamp is taken before the request is sent, so a failed request still consumes
        // the interval.
        lastHeartbeatTime = time;
        heartbeatListener.setOnlayOnline(true);
        // 补充gps位置
        HashMap<String, String> extras = new HashMap<>();
        // The payload has the form lat#lon#speed#accuracy#ageSeconds#2#lastDistance, for example
        // "39.900000#116.400000#12.5#8.0#1#2#0".
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%.6f", loc.getLatitude()));
        sb.append("#");
        sb.append(String.format("%.6f", loc.getLongitude()));
        sb.append("#");
        sb.append(String.format("%.1f", loc.getSpeed()));
        sb.append("#");
        sb.append(String.format("%.1f", loc.getAccuracy()));
        sb.append("#");
        // The fix's age, computed as the current UTC time minus the fix's UTC time and truncated
        // to whole seconds.
        sb.append((AmapContext.getPlatformStatus().getCurrentTimeMillis() - loc.getLocationUtcTime()) / 1000);
        sb.append("#2#");
        sb.append(lastDistance);
        extras.put("gpscache", sb.toString());
        // A one-shot request whose result arrives in heartbeatListener on the looper.
        AmapContext.getNetworkLocator().requestLocationOnce(heartbeatListener, looper, extras);

        if (LogConfig.DEBUG) {
            ALLog.d("gpsloc", "request-heartbeat 上报频率:" + heartbeatInterval + ", 上报内容:" + sb.toString());
        }
    }

    /**
     * Called from rtkTimeoutTask, so a pending heartbeat request is dropped when no fix has been
     * accepted for gpsTimeout.
     */
    private void removeHeartbeat() {
        AmapContext.getNetworkLocator().removeUpdates(heartbeatListener);
        ALLog.i("gpsloc", "request-heartbeat remove");
    }

    /**
     * The surrounding '#' characters stop partial matches: scene 1 matches "#1#" but not "#12#".
     */
    private boolean isSceneEnabled(int scene) {
        return rtkScenes.contains("#" + scene + "#");
    }

    /**
     * Every result is first passed to FusionStateHolder. The interval changes only when both a
     * last GNSS fix and a result exist. Example with the 2000 m threshold: at 2500 m the interval
     * becomes highFrequencyInterval and lastDistance stays 2500; at 800 m it returns to the
     * default and lastDistance is reset to 0.
     */
    private NetworkLocationListener heartbeatListener = new NetworkLocationListener(2) {
        @Override
        public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {
            FusionStateHolder.getInstance().updateNetwork(location);
            if (MessageCenter.getLastLocationGnss() != null && location != null) {
                lastDistance = (int) GeoUtils
                        .distance(MessageCenter.getLastLocationGnss().getLatitude(),
                                MessageCenter.getLastLocationGnss().getLongitude(),
                                location.getLatitude(), location.getLongitude());
                if (lastDistance >= distanceThreshold) {
                    heartbeatInterval = highFrequencyInterval;
                } else {
                    heartbeatInterval = defaultHeartbeatInterval;
                    lastDistance = 0;
                }
                if(LogConfig.DEBUG) {
                    ALLog.d("gpsloc", "request-heartbeat 检测距离:" + lastDistance + ",频率:" + heartbeatInterval);
                }
            }
        }

    };

    /**
     * GPS位置监听
     */
    private AmapLocationListener gnssListener = new AmapLocationListener("location") {

        // Exceptions from the filter chain are caught and logged so a bad fix cannot break the
        // listener.
        @Override
        public void onLocationChanged(AmapLocation location) {
            try {
                handleGpsLocation(location);
            } catch (Exception e) {
                ALLog.e("gpsloc", e);
            }
        }

        // Every disabled provider is reported as an event; the "gps" provider also adds a separate
        // count.
        @Override
        public void onProviderDisabled(String provider) {
            if ("gps".equals(provider)) {
                ALLog.i("gpsloc", "gps closed");
                UpTunnel.addCount(111);

            }

            UpTunnel.reportEvent(110146, ("provider disable:" + provider).getBytes());
        }

        @Override
        public void onProviderEnabled(String provider) {
            UpTunnel.reportEvent(110145, ("provider enable:" + provider).getBytes());
        }

        @Override
        public void onStatusChanged(String provider, int status) {
            // mCallback is read once into a local so the null check and the call use the same
            // reference.
            AmapLocationListener callback = mCallback;
            if (callback != null) {
                callback.onStatusChanged(provider, status);
            }
        }
    };

    /**
     * Only "gps" fixes of type 14 or 15 are forwarded. They are dropped while hmsLocator holds a
     * fresh fix, so the system locator's output wins within its timeout.
     */
    private AbstractLocationCallback rtkCallback = new AbstractLocationCallback() {

        @Override
        public void onLocationChanged(AmapLocation loc) {
            if (!AmapLocation.isLocationCorrect(loc)) {
                ALLog.w("gpsloc", "rtk loc is null");
                return;
            }

            if ("gps".equals(loc.getProvider()) && (loc.getType() == 14 || loc.getType() == 15)) {
                if (hmsLocator != null && hmsLocator.hasFreshLocation()){
                    return;
                }
                if (mCallback != null) {
                    mCallback.onSubLocationChanged(loc);
                }

                if (LogConfig.DEBUG) {
                    ALLog.d("gpsloc", "收到了RTK位置:" + TextUtils.getLocationLog(loc));
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status) {

        }

        @Override
        public void onSubLocationChanged(AmapLocation location) {

        }
    };


    /**
     * Forwards the pipeline's output to mCallback as sub-locations without any validity check.
     */
    private AmapLocationListener forwardListener = new AmapLocationListener() {
        @Override
        public void onLocationChanged(AmapLocation loc) {

            if (mCallback != null) {
                mCallback.onSubLocationChanged(loc);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status) {

        }
    };

    /**
     * Runs when no fix has been accepted for gpsTimeout since startLocation or the last accepted
     * fix. It resets the collector and removes the heartbeat request.
     */
    private Runnable rtkTimeoutTask = new Runnable() {
        @Override
        public void run() {
            UpTunnel.reportEvent(110103, null);
            dataCollector.reset();
            removeHeartbeat();
        }
    };

    /**
     * Does nothing while GnssBlockState's sub state is 2 or 3; otherwise it tells the pipeline
     * that the soft timeout has passed.
     */
    private Runnable softGnssTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (2 == GnssBlockState.getSubBlockState() ||
                    3 == GnssBlockState.getSubBlockState()) {
                return;
            }
            ALLog.i("gpsloc", "soft gnss timeout");
            rtkPipeline.onTimeout();
        }
    };

    /**
     * 场景监听器
     */
    public MessageCenterListener sceneListener = new MessageCenterListener() {
        // Subscribes with action mask 2; onChange below acts only on type 2.
        @Override
        public long getAction() {
            return 2L;
        }

        @Override
        public void onChange(int type) {
            switch (type) {
                case 2:
                    try {
                        // rtkLocator follows the rtkScenes list, while hmsLocator runs only in
                        // scene 5 regardless of that list.
                        boolean inRtkScene = isSceneEnabled(MessageCenter.getScene());

                        if (inRtkScene) {
                            if (rtkLocator != null) {
                                rtkLocator.start();
                            }
                        } else {
                            if (rtkLocator != null) {
                                rtkLocator.stop();
                            }
                        }

                        if (MessageCenter.getScene() == 5){
                            if (hmsLocator != null){
                                // hmsLocator.start may still leave its locator idle when the
                                // current area code is not in its city list.
                                hmsLocator.start();
                            }
                        }else {
                            if (hmsLocator != null){
                                hmsLocator.stop();
                            }
                        }

                        ALLog.i("gpsloc",
                                "rtk scene:" + MessageCenter.getScene() + "," + inRtkScene);
                    } catch (Exception e) {
                        ALLog.e("gpsloc", e);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 无移动异常过滤器
     */
    public static class NoMoveFilter {

        /**
         * A threshold of 0 or less disables the filter entirely, including reset.
         */
        private final int threshold;

        private int noMoveCount = 0;

        /**
         * The baseline for comparison. It is not replaced while repeats are being flagged, so a
         * run of repeats is always compared against the first fix.
         */
        private AmapLocation lastLocation;

        /**
         * Example: a cloud value of 3 becomes 5, 8 stays 8, and 0 disables the filter.
         */
        public NoMoveFilter() {
            int t = AmapCloudManager.getInstance().getCloud("gnssfilter_nmsize", 0);
            // 这里最小是5
            if (t > 0 && t < 5) {
                t = 5;
            }
            threshold = t;
        }

        /**
         * Flags a fix that exactly repeats the previous one while speed exceeds 5.5. Example with
         * threshold 5: fix A at speed 10, then four identical repeats return false; the fifth
         * returns true and is logged once, and the sixth returns true without a log.
         */
        public boolean filter(AmapLocation loc) {
            if (threshold <= 0) {
                return false;
            }

            AmapLocation lastLoc = lastLocation;
            // A null fix, a missing baseline or a speed of 5.5 or less resets the count and makes
            // this fix the new baseline. Leaving a flagged run this way is logged as recovery.
            if (loc == null || lastLoc == null || loc.getSpeed() <= 5.5) {
                if (noMoveCount > threshold) {
                    ALLog.s("gpsloc", "gnss-nomove recover");
                }
                noMoveCount = 0;
                lastLocation = loc;
                return false;
            } else {
                // All six values are compared with exact equality, so any change in any field
                // breaks the run.
                if (loc.getLatitude() == lastLoc.getLatitude() &&
                        loc.getLongitude() == lastLoc.getLongitude() &&
                        loc.getAccuracy() == lastLoc.getAccuracy() &&
                        loc.getAltitude() == lastLoc.getAltitude() &&
                        loc.getSpeed() == lastLoc.getSpeed() &&
                        loc.getBearing() == lastLoc.getBearing()) {
                    ++noMoveCount;
                    if (noMoveCount >= threshold) {
                        if (noMoveCount == threshold) {
                            ALLog.s("gpsloc", "gnss-nomove filter:" + noMoveCount
                                    + "#" + (int) (loc.getLatitude() * 1e6) + "#" + (int) (loc.getLongitude() * 1e6));
                        }
                        return true;
                    }
                } else {
                    noMoveCount = 0;
                }
                lastLocation = loc;
                return false;
            }
        }

        /**
         * Drops the baseline so the next fix starts a new comparison.
         */
        public void reset() {
            if (threshold <= 0) {
                return;
            }
            lastLocation = null;
            noMoveCount = 0;
        }
    }

    /**
     * 伪造点过滤提供者
     */
    public class ForgeryFilter {

        /**
         * Only updated when a rule fires, so isSameFix compares against the last flagged fix
         * rather than the previous fix.
         */
        private AmapLocation lastLocation;

        private boolean xiaomiEnabled = false;
        private boolean vivoEnabled = true;
        private boolean commonEnabled = false;

        private final NoMoveFilter noMoveFilter = new NoMoveFilter();

        /**
         * Missing keys in the "forgery" cloud JSON keep the defaults: only the vivo rule is on.
         */
        public ForgeryFilter() {
            try {
                JSONObject object = AmapCloudManager.getInstance().getCloud("forgery", new JSONObject());
                xiaomiEnabled = object.optBoolean("xiaomi", xiaomiEnabled);
                vivoEnabled = object.optBoolean("vivo", vivoEnabled);
                commonEnabled = object.optBoolean("common", commonEnabled);
                ALLog.i("gpsloc", "eanble:," + (xiaomiEnabled ? 1 : 0)
                        + "," + (vivoEnabled ? 1 : 0)
                        + "," + (commonEnabled ? 1 : 0));
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        /**
         * Device rules run first, and at most one branch is taken, chosen by the first maker check
         * that matches. The common rules run only if nothing matched, and the no-move check runs
         * last. The result is -1 or a rule number from 1 to 8.
         */
        public int classify(AmapLocation loc) {
            if (loc == null) {
                return -1;
            }
            // While the phone status reports isLocationDim, no rule runs at all, including the
            // no-move check.
            if (AmapContext.getSignalManager().getPhoneStat().isLocationDim()) {
                return -1;
            }
            int type = -1;
            if (ManuUtil.isHuawei() || ManuUtil.isHonor()) {
                if (loc.getSubType() == 768) {
                    type = 1;
                }
            } else if (ManuUtil.isXiamo() && xiaomiEnabled) {
                if (loc.getAccuracy() >= 1000) {
                    type = 2;
                }
            } else if (ManuUtil.isVivo() && vivoEnabled) {
                // The satellite count comes from the optional attributes and defaults to 0 when
                // absent.
                int svCount = loc.getOptAttrInt("satelliteCount", 0);
                // All three conditions must hold: one or 31 satellites, zero altitude, and an
                // accuracy of at least 40 or exactly 25, 29 or 30.
                if ((svCount == 1 || svCount == 31) && loc.getAltitude() == 0 &&
                        (loc.getAccuracy() >= 40 || loc.getAccuracy() == 25 || loc.getAccuracy() == 29 || loc.getAccuracy() == 30)) {
                    type = 3;
                }
            }

            if (commonEnabled && type == -1) {
                int subType = loc.getSubType();
                if (subType == 769) {
                    type = 4;
                } else if (subType == 771 && loc.getAccuracy() > 1000) {
                    type = 5;
                } else if (loc.getOptAttrInt("satelliteCount", 0) == 0 &&
                        loc.getSpeed() == 0.0f &&
                        loc.getBearing() == 0.0f) {
                    type = 6;
                } else if (isSameFix(lastLocation, loc)) {
                    type = 7;
                }
            }

            // 无移动过滤放在最后
            if (type == -1) {
                // The no-move filter is only called when no earlier rule matched, so flagged fixes
                // never advance its count or baseline.
                if (noMoveFilter.filter(loc)) {
                    UpTunnel.addCount(102410);
                    type = 8;
                }
            }

            if (type != -1) {
                lastLocation = loc;
            }

            return type;
        }

        public void reset() {
            noMoveFilter.reset();
        }

        /**
         * Compares accuracy, latitude and longitude after scaling by 1e7 and truncating to int.
         * Latitude and longitude up to 180 stay within int range. An accuracy above about 214.7
         * saturates to Integer.MAX_VALUE in the cast, so any two such accuracies compare equal.
         */
        private boolean isSameFix(AmapLocation prev, AmapLocation current) {
            if (prev == null || current == null) {
                return false;
            }

            int prevAcc = (int) (prev.getAccuracy() * 10000000f);
            int prevLat = (int) (prev.getLatitude() * 10000000);
            int prevLng = (int) (prev.getLongitude() * 10000000);
            int currAcc = (int) (current.getAccuracy() * 10000000f);
            int currLat = (int) (current.getLatitude() * 10000000);
            int currLng = (int) (current.getLongitude() * 10000000);

            return prevAcc == currAcc && prevLat == currLat && prevLng == currLng;
        }
    }

    /**
     * 室内gps过滤提供者
     */
    public class IndoorFilter {

        /**
         * Guards startListening and stopListening so repeated calls register or remove the
         * listener only once.
         */
        public boolean listening;

        /**
         * Read once from the cloud. While false, check always returns -1 and never starts
         * listening.
         */
        public boolean skipIndoor;

        public AmapLocationNetwork lastNetworkLocation;


        public IndoorFilter() {
            try {
                skipIndoor = AmapCloudManager.getInstance().getCloud("skipIndoorGps", false);
                ALLog.i("gpsloc", "indoor gnss float:" + skipIndoor);
            } catch (Exception e) {
                ALLog.d(e);
            }

        }

        /**
         * Keeps the newest non-null network result for check and reports its trace id.
         */
        private NetworkLocationListener networkListener = new NetworkLocationListener(256) {

            @Override
            public void onLocationChanged(AmapLocationNetwork loc, AmapFps fps) {
                if (loc != null) {
                    IndoorFilter.this.lastNetworkLocation = loc;
                    UpTunnel.reportBlockData(102138, loc.getServerTraceId().getBytes());
                }

            }


        };


        /**
         * Returns 1 only when the indoor detector reports indoor with confidence of at least 80, a
         * network result under 5000 ms old has retype "-1" and resubtype "7", Wi-Fi has connection
         * info, the coarse network type is not 1, and the two fixes are at least 50 m apart.
         */
        public int check(AmapLocation loc) {
            if (!skipIndoor) {
                return -1;
            }

            if (loc == null || !"gps".equals(loc.getProvider())) {
                stopListening();
                return -1;
            }

            // 导航中不需要做室内定位过滤
            if (MessageCenter.onNavi()) {
                stopListening();
                return -1;
            }

            // 算法认为是室内
            if (MessageCenter.getIod() == 1 && MessageCenter.getIodConfidence() >= 80) {
                UpTunnel.addCount(102136);
                startListening();
            }
            // 算法认为是室外
            else {
                stopListening();
                return -1;
            }

            // A missing or stale network fix returns -1 but keeps listening, so a fresh result may
            // arrive for later fixes.
            if (lastNetworkLocation == null ||
                    AmapContext.getPlatformStatus().getCurrentTimeMillis() - lastNetworkLocation.getLocationUtcTime() > 5000) {
                return -1;
            }

            String retType = lastNetworkLocation.getRetype();
            String resubType = lastNetworkLocation.getResubtype();

            if (!("-1".equals(retType) && "7".equals(resubType))) {
                return -1;
            }

            if (AmapContext.getSignalManager().getWifi().getConnectionInfo() == null || AmapContext.getSignalManager().getTelephony().getNetworkCoarseType() == 1) {
                stopListening();
                return -1;
            }

            // Example: 30 m between the network and GNSS positions returns -1; 120 m blocks the
            // GNSS fix.
            if (GeoUtils.distance(lastNetworkLocation.getLatitude(), lastNetworkLocation.getLongitude(),
                    loc.getLatitude(), loc.getLongitude()) < 50) {
                return -1;
            }

            UpTunnel.addCount(102137);

            return 1;
        }

        private void startListening() {
            if (!listening) {
                // Network updates are requested every 5000 ms, matching the 5000 ms staleness
                // limit in check.
                networkListener.setInterval(5000);
                networkListener.setOnlayOnline(true);
                AmapContext.getNetworkLocator().requestLocationUpdates(networkListener, false, looper);
                listening = true;
            }
        }

        private void stopListening() {
            if (listening) {
                AmapContext.getNetworkLocator().removeUpdates(networkListener);
                listening = false;
            }
        }
    }

    /**
     * Wraps a system RTK locator that runs only while started in a listed area code. Its fixes go
     * to mCallback as sub-locations, and while one is fresh the soft RTK output is suppressed.
     */
    public class HmsLocator {

        /**
         * Created by the factory with id "9". It may be null, in which case start never marks the
         * locator as started.
         */
        private AbstractLocator locator;
        private AmapLocation lastLocation;
        /**
         * Default freshness window of 10 s, which the cloud "hms" timeout key can replace.
         */
        private long timeout = 10 * 1000;

        /**
         * Split from a comma list. An empty cloud value yields a single empty entry, which
         * inTargetCity skips.
         */
        private String[] cities;

        /**
         * running records that the locator is wanted; started records that it is actually running.
         * They differ when the area code is not listed.
         */
        private boolean running;
        private boolean started;

        public HmsLocator(){
            locator = LocatorFactory.getInstance().create("9");
            if (locator != null) {
                locator.init();
                locator.setCallback(callback);

                JSONObject obj = AmapCloudManager.getInstance().getCloud("hms", new JSONObject());
                timeout = obj.optLong("timeout", timeout);
                cities = obj.optString("city", "").split(",");
            }
        }

        /**
         * Exact match against the current area code. When no entry matches, the locator never
         * starts.
         */
        private boolean inTargetCity(){
            if (cities != null){
                for (String code : cities ){
                    if (TextUtils.isEmpty(code)){
                        continue;
                    }
                    if (code.equals(HeaderConfig.getAdCode())){
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * lastLocation is set only when a fix was forwarded, which requires mCallback to be
         * non-null.
         */
        private AbstractLocationCallback callback = new AbstractLocationCallback() {
            @Override
            public void onLocationChanged(AmapLocation loc) {
                if (!AmapLocation.isLocationCorrect(loc)) {
                    ALLog.w("gpsloc", "hms loc is null");
                    return;
                }

                if ("gps".equals(loc.getProvider()) && (loc.getType() == 14 || loc.getType() == 15)) {
                    if (mCallback != null) {
                        mCallback.onSubLocationChanged(loc);
                        lastLocation = loc;
                    }
                }
            }

            @Override
            public void onStatusChanged(String provider, int status) {

            }

            @Override
            public void onSubLocationChanged(AmapLocation location) {

            }
        };


        /**
         * The scene listener is added before the city check, so a later change with action 32 can
         * retry start while running is true.
         */
        public void start(){
            if (started){
                return;
            }

            running = true;

            MessageCenter.addStatListener(sceneListener);

            if (!inTargetCity()){
                return;
            }

            if (locator != null) {
                locator.start();
                started = true;
            }

        }

        /**
         * Clears running first, so a pending scene change cannot restart the locator.
         */
        public void stop(){
            running = false;

            MessageCenter.removeStatListener(sceneListener);

            if (!started){
                return;
            }

            if (locator != null){
                locator.stop();
            }

            started = false;
        }

        public void release(){
            stop();
        }

        /**
         * Example: with a 10 s timeout, a fix taken 8 s ago is fresh, and rtkCallback drops soft
         * RTK output meanwhile.
         */
        public boolean hasFreshLocation(){
            return lastLocation != null && AmapContext.getPlatformStatus().getCurrentTimeMillis() - lastLocation.getLocationUtcTime() < timeout;
        }

        /**
         * Listens on action mask 32. While running it retries start, which returns at once if the
         * locator is already started.
         */
        public MessageCenterListener sceneListener = new MessageCenterListener() {
            @Override
            public long getAction() {
                return 32L;
            }

            @Override
            public void onChange(int type) {
                if (running) {
                    start();
                }
            }
        };
    }
}
