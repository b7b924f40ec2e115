/*
 * Location service for the app, built as one lazily created instance that connects the platform
 * LocationManager, the fusion proxy LocationManagerProxy and the native engine LocManager to the
 * app's subscribers. init() starts a HandlerThread, and that thread's looper becomes workHandler;
 * onWorkerReady then catches up on the scheduling and helper setup that needed a handler, while
 * stateLock guards workHandler between that thread and callers. Raw fixes arrive through
 * locationListener and go into handleLocation, which validates them, converts their coordinates
 * and caches them, and then either feeds the engine or reports them directly. Engine-matched
 * results come back through locInfoListener, pass through reportLocationMatch and fan out to
 * registered requests. startLocation and stopLocation pair up satellite, measurement, sensor and
 * observer registrations, and the scene, page and app-lifecycle hooks push JSON parameter sets to
 * the proxy.
 */
package com.amap.api.services.network;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.amap.AppInterfaces;
import com.amap.bundle.adiu.AdiuService;
import com.amap.bundle.blutils.device.DeviceInfo;
import com.amap.bundle.location.engine.PosEngineWrapper;
import com.amap.bundle.location.floatview.LocationLogFloatView;
import com.amap.bundle.location.subprocess.AmapLocationSubService;
import com.amap.location.api.ILocationService;
import com.amap.location.api.define.LocationMode;
import com.amap.location.api.define.VALocationResult;
import com.amap.location.api.listener.IGnssSatelliteListener;
import com.amap.location.api.listener.ILocationStatusListener;
import com.amap.location.api.listener.INetworkLocationListener;
import com.amap.location.api.listener.IPcdListener;
import com.amap.location.api.listener.ISignalListener;
import com.amap.location.api.listener.IVALocationDiscernListener;
import com.amap.location.api.listener.LocationRequestListener;
import com.amap.location.api.listener.LocationRequestOnceListener;
import com.amap.location.api.listener.LocationRequestPassiveListener;
import com.amap.location.api.listener.LocationRequestWithoutListener;
import com.amap.location.sdk.fusion.LocationManagerProxy;
import com.amap.location.sdk.fusion.LocationStatusListener;
import com.amap.location.support.bean.gnss.AmapMergeSoftRgm;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.guard.LocationGuarderStatus;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GeoUtils;
import com.amap.location.support.util.IOUtils;
import com.amap.location.type.gnss.Satellite;
import com.amap.location.type.location.Location;
import com.amap.location.type.location.LocationMatch;
import com.amap.location.type.status.LocationStatus;
import com.valdevia.global.AMapAppGlobal;
import com.autonavi.amap.manager.AMapServiceManager;
import com.autonavi.common.IPageContext;
import com.autonavi.common.utils.DebugConstant;
import com.autonavi.jni.ae.pos.LocGnssMeasurementFeature;
import com.autonavi.jni.ae.pos.LocHistoryPoint;
import com.autonavi.jni.ae.pos.LocHistoryTrace;
import com.autonavi.jni.ae.pos.LocInfo;
import com.autonavi.jni.ae.pos.LocListener;
import com.autonavi.jni.ae.pos.LocManager;
import com.autonavi.jni.ae.pos.LocMapPoint;
import com.autonavi.jni.ae.pos.LocOverheadResultInfo;
import com.autonavi.jni.ae.pos.LocRGMFFeaForEachSat;
import com.autonavi.jni.ae.pos.LocSatelliteTriple;
import com.autonavi.jni.ae.pos.PosCommonInfoObserver;
import com.autonavi.jni.ae.pos.PosCommonObserver;
import com.autonavi.map.core.MapHostActivity;
import com.autonavi.map.fragmentcontainer.page.PageTheme;
import com.autonavi.server.aos.serverkey;
import com.huawei.hicarsdk.connect.ConnectionMonitor;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AmsServiceManager;
import unnamed.CoordinateValidator;
import unnamed.LocationLogFloatViewManager;
import unnamed.LocationService;
import unnamed.PluginConfigCenter;
import unnamed.ReplayManager;
import unnamed.SensorHelper;
import unnamed.SettingChangeListener;

/**
 * All listener sets, caches, flags and timers live on this one object, and several engine and
 * proxy callbacks reach it again through getInstance() rather than a passed reference, so the
 * state is shared only as long as a single instance exists.
 */
public final class LocationServiceImpl implements com.amap.location.api.ILocationService {
    /**
     * Written once, inside the class lock in getInstance(); volatile so that the unlocked first
     * read in the double-checked pattern sees a fully constructed object.
     */
    public static volatile LocationServiceImpl instance;

    /**
     * Double-checked lazy creation: the outer null test skips locking once the instance exists,
     * and the inner test under the class lock keeps two threads that both saw null from building
     * two instances.
     */
    public static LocationServiceImpl getInstance() {
        if (instance == null) {
            synchronized (LocationServiceImpl.class) {
                if (instance == null) {
                    instance = new LocationServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Created in init() or in onWorkerReady on the work looper, whichever runs once both
     * initialized and workHandler are set; the on-off-car engine callback uses it only when it is
     * non-null.
     */
    public OnOffCarController onOffCarController;
    /**
     * Created at most once in init() while the write lock of stateLock is held; destroy() leaves
     * it in place, so a later init() reuses the running thread instead of starting another.
     */
    public LocationThread workThread;
    /**
     * Null until LocationThread prepares its looper; code that posts to it either takes the read
     * lock of stateLock or goes through getWorkHandler(), which falls back to mainHandler.
     */
    public WorkHandler workHandler;
    /**
     * Built on the work looper in init() or onWorkerReady; requestWifi returns false while it is
     * still null.
     */
    public WifiSignalHelper locationHelper;
    /**
     * Built together with locationHelper on the work looper; requestCell returns false while it is
     * still null.
     */
    public CellSignalHelper networkHelper;
    /**
     * Set to 15 when the traffic-light stay scene is entered under stay mode 1, to 0 when it is
     * left, and to -1 after any other scene change; once it is -1 the stay branch in
     * notifySceneChanged is never taken again, and startLocation skips its heavy setup only while
     * the value is 15.
     */
    public int currentSceneOption;
    /**
     * The write lock is held while workThread is created and while workHandler is assigned; the
     * read lock is held around the posts to workHandler in startLocation, stopLocation and the
     * NMEA setup, so readers never see a half-assigned handler.
     */
    public final ReentrantReadWriteLock stateLock = new ReentrantReadWriteLock();
    /**
     * Set as the last step of init() and cleared first in destroy(); the observer, network, PCD
     * and VA methods ignore calls while it is false.
     */
    public volatile boolean initialized = false;
    /**
     * When true, handleLocation reports SDK fixes itself, to the engine when fusion is on or
     * straight to business code otherwise, instead of relying only on engine-matched results.
     */
    public volatile boolean directReportEnabled = false;
    /**
     * Flipped once by vAppAsyncExecute; from then on getInitParams adds the cifa device string to
     * every parameter set.
     */
    public volatile boolean appIdle = false;
    /**
     * Updated by vAppEnterForeBack before it calls notifyPermissionChanged, which sends 1 for
     * foreground and 0 for background as cmdappstatus.
     */
    public volatile boolean appForeground = true;
    /**
     * Becomes true inside getInitParams the first time a non-empty adiu is read; after that
     * initRunnable and onWorkerReady stop retrying the parameter push.
     */
    public volatile boolean adiuReady = false;
    /**
     * Scene id sent as loc_scene in every parameter set; notifySceneChanged stores the scene when
     * it is entered and 1 when any scene is left.
     */
    public int locScene = 1;
    /**
     * Default 2, overwritten in the constructor from the traffic_light_stay switch; only the value
     * 1 turns on the traffic-light stay shortcut in notifySceneChanged and startLocation.
     */
    public int trafficLightStayMode;
    /**
     * Read from the open_rgm switch; it gates both posting the GNSS measurement registration task
     * and posting its removal task.
     */
    public boolean rgmEnabled;
    /**
     * True from startLocation until stopLocation; onWorkerReady uses it to post the satellite and
     * measurement tasks that startLocation could not post before workHandler existed, and the
     * on-off-car start only runs while it is true.
     */
    public volatile boolean locationStarted;
    /**
     * Mode last passed to startLocation, reset to 0 by stopLocation.
     */
    public volatile int startReason;
    /**
     * Whether the navigation scene currently wants NMEA; the work thread checks it again when
     * message 2 is handled, so leaving the scene before that message runs prevents the
     * registration.
     */
    public volatile boolean nmeaRunning;
    /**
     * Serializes init() and destroy(), so the initialized flag and the resources it stands for
     * change together.
     */
    public final Object lockObject;
    /**
     * Subscribers for network-only fixes; each add or remove recomputes the smallest interval and
     * whether any subscriber wants online-only fixes, and pushes that combined request to the
     * proxy through the single networkListener.
     */
    public final CopyOnWriteArraySet<INetworkLocationListener> networkListeners;
    /**
     * Callers waiting for the next VA result; vaDiscernListener answers each of them once and then
     * empties the list.
     */
    public final ArrayList vaListeners;
    /**
     * Callers waiting for the next PCD result; pcdListener answers each of them once and then
     * empties the list.
     */
    public final ArrayList pcdListeners;
    /**
     * Observers for engine status events of type 10; they are iterated on the main thread under
     * this list's own lock.
     */
    public final ArrayList statusListeners;
    /**
     * Maps each caller's listener to the adapter that was actually registered with the proxy, so
     * unregistering can hand the proxy the same adapter object it received.
     */
    public final ConcurrentHashMap<IGnssSatelliteListener, AmapSatelliteStatusListener> satelliteCallbacks;
    /**
     * Startup milestones in elapsed-realtime milliseconds, each written only while still 0, and
     * reported together with the first engine callback.
     */
    public final LocationTimestamps timestamps;
    /**
     * Holds the time of the last gap report, so getLatestLocation(int) sends at most one such
     * report every ten seconds.
     */
    public final ReportThrottle reportThrottle;
    /**
     * Ensures deferredTask is posted to the main handler only once, on the first fix that is
     * reported directly.
     */
    public boolean deferredScheduled;
    /**
     * Makes handleLocation push the init parameters once, on the first accepted fix.
     */
    public volatile boolean initParamsSent;
    /**
     * Consulted only in debug builds through isReplayMode; while true, live engine fixes are
     * dropped in locationListener and engine inputs from status reports are skipped.
     */
    public boolean replayRunning;
    /**
     * Elapsed-realtime time of the last SDK fix accepted by handleLocation; the gap check in
     * getLatestLocation(int) compares against it.
     */
    public long lastLocationTime;
    /**
     * Elapsed-realtime time of the last engine match callback; it drives the 900 ms post throttle
     * and is included in the gap report.
     */
    public long lastCallbackTime;
    /**
     * Makes the first engine match after construction, and after each return to the foreground,
     * get logged once; vAppEnterForeBack(true) sets it again.
     */
    public boolean firstCallback;

    /**
     * One relay listener is handed to the proxy for every VA request; it forwards the result to
     * every queued caller, skipping nulls, while holding the list lock.
     */
    public final IVALocationDiscernListener vaDiscernListener = new IVALocationDiscernListener() {
        @Override
        public final String getName() {
            return null;
        }

        @Override
        public final void onResult(VALocationResult vALoactionDicernResult) {
            synchronized (vaListeners) {
                Iterator it = vaListeners.iterator();
                while (it.hasNext()) {
                    IVALocationDiscernListener listener = (IVALocationDiscernListener) it.next();
                    if (listener != null) {
                        listener.onResult(vALoactionDicernResult);
                    }
                }
                // Clearing makes each registration one-shot, so a caller must call
                // requestVALocationDiscern again to receive a later result.
                vaListeners.clear();
            }
        }
    };

    /**
     * One relay listener is handed to the proxy by requestPcd; it forwards each result to every
     * queued caller, skipping nulls, under the list lock.
     */
    public final IPcdListener pcdListener = new IPcdListener() {
        @Override
        public final String getName() {
            return null;
        }

        @Override
        public final void onResult(int errCode, int flag, int type, String desc) {
            synchronized (pcdListeners) {
                Iterator it = pcdListeners.iterator();
                while (it.hasNext()) {
                    IPcdListener pcdLis = (IPcdListener) it.next();
                    if (pcdLis != null) {
                        pcdLis.onResult(errCode, flag, type, desc);
                    }
                }
                // Each waiting caller gets one result; requestPcd must be called again for the
                // next one.
                pcdListeners.clear();
            }
        }
    };

    /**
     * Registered with the proxy only while networkListeners is non-empty, with the combined
     * interval and online flag; each fix is converted to map coordinates separately for every
     * subscriber.
     */
    public final AmapLocationListener networkListener = new AmapLocationListener("locationService_s") {
        @Override
        public final void onLocationChanged(AmapLocation location) {
            if (LogHelper.enabled) {
                ALLog.d("loccore", "双路定位位置回调：" + LocationFormatter.format(location) + " 订阅数量：" + networkListeners.size());
                LogHelper.flush();
            }
            // Holding the set's lock during delivery also orders it with add and remove, which
            // rebuild the proxy request under the same lock.
            synchronized (networkListeners) {
                for (INetworkLocationListener listener : networkListeners) {
                    if (listener != null) {
                        listener.onLocationChanged(toMapLocation(location));
                    }
                }
            }
        }

        @Override
        public final void onProviderEnabled(String provider) {
        }

        @Override
        public final void onProviderDisabled(String provider) {
        }

        @Override
        public final void onStatusChanged(String provider, int status) {
        }
    };

    public final DeferredReportTask deferredTask;

    /**
     * Receives the fixes requested from the proxy in startLocation; nlpListener also forwards its
     * fixes here so both sources share one path.
     */
    public final AmapLocationListener locationListener = new AmapLocationListener("locationService") {
        @Override
        public final void onProviderEnabled(String provider) {
        }

        @Override
        public final void onProviderDisabled(String provider) {
        }

        @Override
        public final void onStatusChanged(String provider, int status) {
        }

        @Override
        public final void onLocationChanged(AmapLocation location) {
            // 正在使用回放信号源,不接受引擎定位回调
            if (isReplayMode()) {
                return;
            }
            // Every live fix goes through handleLocation, which itself drops it unless a location
            // request is active.
            handleLocation(location);
        }
    };

    /**
     * Handed to FileUploader in onWorkerReady; its fixes share the replay check and handleLocation
     * path of locationListener, and each one also increments an up-tunnel counter.
     */
    public final AmapLocationListener nlpListener = new AmapLocationListener("nlp") {
        @Override
        public final void onLocationChanged(AmapLocation location) {
            locationListener.onLocationChanged(location);
            UpTunnel.addCount(100752);
        }

        @Override
        public final void onProviderEnabled(String provider) {
        }

        @Override
        public final void onProviderDisabled(String provider) {
        }

        @Override
        public final void onStatusChanged(String provider, int status) {
        }
    };

    /**
     * Set on the proxy in init(); it routes data and status reports by their bizType string, and
     * the branches are independent checks, so a report only acts in the branch that matches its
     * type.
     */
    public final LocationStatusListener statusListener = new LocationStatusListener() {
        @Override
        public final void onDataReport(String bizType, long param1, long param2, byte[] data) {
            try {
                // Merged soft-RGM bytes are deserialized and then converted by buildRgmFeature; a
                // null from either step means nothing is sent to the engine or logged.
                if ("merge_soft_rgm".equals(bizType) && data != null) {
                    AmapMergeSoftRgm rgm = (AmapMergeSoftRgm) IOUtils.bytesToObj(data);
                    if (rgm != null) {
                        LocGnssMeasurementFeature gnssMeasurementFeature = buildRgmFeature(LocationServiceImpl.this, rgm);
                        if (gnssMeasurementFeature != null) {
                            // The feature reaches the engine only while the engine runs, system
                            // location is not in use, and no replay is active.
                            if (PosEngineWrapper.engineEnabled && !PosEngineWrapper.isUseSystemLocation() && !LocationServiceImpl.getInstance().isReplayMode()) {
                                LocManager.setGnssMeasurementFeature(gnssMeasurementFeature);
                            }
                            if (LogHelper.enabled) {
                                ALLog.d("loccore", "融合软解RGM信息透传引擎:" + rgm.toString());
                                LogHelper.flush();
                            }
                        }
                    }
                }
                // Debug builds only: scene text and data-feedback lines are appended to the log
                // float view while it is visible.
                if (DebugConstant.DEBUG) {
                    LocationLogFloatViewManager logger = LocationLogFloatViewManager.INSTANCE;
                    if (logger.isFloatViewVisible()) {
                        if ("LOCAL_SCENE".equals(bizType) && data != null) {
                            String scene = new String(data);
                            if (!TextUtils.isEmpty(scene)) {
                                logger.appendLog("[本地场景]" + scene);
                            }
                        }
                        if ("diff_data_report".equals(bizType)) {
                            // param1 equal to 3 gets its own source label and any other value is
                            // shown as SDK- followed by the number; param2 of 1 or 2 picks one of
                            // two feedback labels, and anything else keeps the default label.
                            String source = param1 == 3L ? "雨露" : "SDK-" + param1;
                            String feedback = "未知";
                            // 算法反馈,0 当前未知 1 充足 2 诉求
                            if (param2 == 1L) {
                                feedback = "充足";
                            } else if (param2 == 2L) {
                                feedback = "诉求";
                            }
                            logger.appendLog("[数据]" + source + " 算法反馈：" + feedback);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including deserialization, is logged and that report is dropped
                // without affecting later ones.
                ALLog.e("loccore", e);
                LogHelper.flush();
            }
        }

        @Override
        public final void onStatusChanged(String bizType, long param1, long param2, JSONObject data) {
            try {
                String adcode;
                // The Links string of a CT3 report is forwarded to the engine as a switch option,
                // but only when it is non-empty and the engine is running.
                if ("CT3".equals(bizType) && data != null) {
                    adcode = data.optString("Links", "");
                    if (!TextUtils.isEmpty(adcode)) {
                        if (LogHelper.enabled) {
                            ALLog.d("loccore", "cts:" + adcode);
                            LogHelper.flush();
                        }
                        if (PosEngineWrapper.engineEnabled) {
                            LocManager.setSwitchOption(adcode);
                        }
                    }
                }
                // The two numeric params are narrowed to int and written, with the current elapsed
                // time, into the shared overheadResultInfo object before that same object is
                // passed to the engine.
                if ("navi_overhead".equals(bizType) && data != null) {
                    int level = (int) param1;
                    int mode = (int) param2;
                    if (PosEngineWrapper.engineEnabled && !PosEngineWrapper.isUseSystemLocation() && !LocationServiceImpl.getInstance().isReplayMode()) {
                        LocOverheadResultInfo overheadResultInfo = PosEngineWrapper.overheadResultInfo;
                        overheadResultInfo.tickTime = SystemClock.elapsedRealtime();
                        overheadResultInfo.overheadState = level;
                        overheadResultInfo.confidence = mode;
                        LocManager.setOverheadResultInfo(overheadResultInfo);
                    }
                }
                if ("location_guarder".equals(bizType) && data != null) {
                    // The counter is incremented even during replay, but a parsed guarder status
                    // is applied to the engine only outside replay.
                    UpTunnel.addCount(102409);

                    LocationGuarderStatus status = LocationGuarderStatus.fromJson(data);
                    if (status != null && !LocationServiceImpl.this.isReplayMode()) {
                        PosEngineWrapper.applyGuarderStatus(status);
                    }
                }
                // A full GNSS reset restarts location with the request manager's recorded start
                // mode, but only while a location request is active.
                if ("gnssreset_all".equals(bizType)) {
                    LocationRequestManager manager = locationRequestManager;
                    if (manager.locating) {
                        LocationServiceImpl.getInstance().stopLocation();
                        LocationServiceImpl.getInstance().startLocation(manager.startMode);
                    }
                }
            } catch (Exception e) {
                LogHelper.report(e);
            }
        }
    };

    /**
     * Added in startLocation and removed in stopLocation; any setting change resends the init
     * parameters, and when a lane name is set the lane is updated with the changed variable's
     * name.
     */
    public final SettingChangeListener settingsListener = new SettingChangeListener() {
        @Override
        public final void onChanged(String varName, boolean paramBoolean) {
            LocationManagerProxy.getInstance().setParams(1, getInitParams(null));
            LaneLocationController lane = LaneLocationController.getInstance();
            if (!TextUtils.isEmpty(lane.laneName)) {
                lane.updateLane(varName);
            }
        }
    };

    public final SatelliteStatusObserver satelliteListener;
    public final NmeaObserver nmeaListener;

    /**
     * Registered with the engine in init(); each engine result is converted, cached, dispatched to
     * requests, throttled toward the work handler and, on the first call only, used for the
     * startup timing report.
     */
    public final LocListener locInfoListener = new LocListener() {
        // Guards the single startup-timing report; it lives on this listener, so it is set once
        // for the lifetime of the service.
        public volatile boolean firstReported;
        // Elapsed time of the last post of message 1; it starts at 0, so the first match is always
        // posted.
        public long lastPostTime = 0L;
        // Yaw type of the previous callback; a change forces an immediate post regardless of the
        // time throttle.
        public long lastYawType = 0L;

        @Override
        public final void updateNaviInfo(LocInfo locInfo) {
            LocationMatch match = PosEngineWrapper.convertNaviInfo(locInfo);
            // A null conversion ends the callback with nothing cached, dispatched or posted.
            if (match == null) {
                return;
            }
            // Matches whose on-guide-road value is 8 or 2 are still dispatched and posted below,
            // but they do not replace the cached last match.
            if (match.getOnGuideRoad() != 8 && match.getOnGuideRoad() != 2) {
                reportLocationMatch(match);
            }
            if (firstCallback) {
                ALLog.s("loccore", "first callback:" + LocationFormatter.formatMatch(match));
                LogHelper.flush();
                firstCallback = false;
            }
            AppServices.Holder.instance.getBundleService(LocationService.class).clear();
            locationRequestManager.dispatch(1, match);
            lastCallbackTime = SystemClock.elapsedRealtime();
            // Sends the match to the work handler for sendMMData at most once every 900 ms unless
            // the yaw type changed; for example, callbacks at t, t+500 and t+1000 with the same
            // yaw type post at t and t+1000 only, because 500 is not over 900.
            if (workHandler != null && (lastCallbackTime - lastPostTime > 900L || lastYawType != match.getYawType())) {
                lastPostTime = lastCallbackTime;
                workHandler.obtainMessage(1, match).sendToTarget();
            }
            // Stored on every callback, so the yaw comparison is always against the immediately
            // preceding match, posted or not.
            lastYawType = match.getYawType();
            // Only the first match stops the startup timer and reports every milestone together
            // with the staged, fallback, cached and latest locations, each rendered by
            // formatLocation, which writes a fixed placeholder for null.
            if (!firstReported) {
                firstReported = true;
                timestamps.stopTime = SystemClock.elapsedRealtime();
                timestamps.lastMatch = match;
                LocationTimestamps ts = timestamps;
                LocationCache cache = locationCache;
                // The cached match is included only while the cache is marked valid; otherwise it
                // is reported as the null placeholder.
                LocationMatch cacheMatch = cache.valid ? cache.matchCache : null;
                LocationMatch stagedMatch = cache.stagedMatch;
                LocationMatch fallbackMatch = cache.fallbackMatch;
                try {
                    UpTunnel.reportEvent(110166,
                            ("o_pe#" + (PermissionUtils.hasLocationPermission(AMapAppGlobal.getApplication()) ? 1 : 0)
                                    + ",t_cb#" + ts.startTime
                                    + ",t_ca#" + ts.locStartTime
                                    + ",t_us#" + ts.wallStartTime
                                    + ",t_in#" + ts.initTime
                                    + ",t_re#" + ts.startLocTime
                                    + ",t_gl#" + ts.latestRequestTime
                                    + ",t_gs#" + ts.gpsFixTime
                                    + ",t_gp#" + ts.stopTime
                                    + ",p_sg#" + LocationTimestamps.formatLocation(stagedMatch)
                                    + ",p_sn#" + LocationTimestamps.formatLocation(fallbackMatch)
                                    + ",p_ch#" + LocationTimestamps.formatLocation(cacheMatch)
                                    + ",p_my#" + LocationTimestamps.formatLocation(ts.lastMatch)).getBytes());
                } catch (Exception e) {
                    LogHelper.report(e);
                }
            }
        }
    };

    /**
     * Added to the engine in startLocation and removed in stopLocation; it relays engine requests
     * and state changes to the proxy, the sensor helper and the on-off-car controller.
     */
    public final PosCommonObserver posCommonObserver = new PosCommonObserver() {
        // Previous on-off-car state, starting at -1, so the first report can never count as a
        // change from 1 to 0.
        public int lastOnOffStatus = -1;

        @Override
        public final void onSdkRequestInfo(String callbackAppName, int requestType, String requestInfo) {
            // The request is wrapped as type, id and info and sent as parameter set 8 even if
            // building the JSON failed partway.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", requestType);
                jsonObject.put("id", callbackAppName);
                jsonObject.put("info", requestInfo);
                if (LogHelper.enabled) {
                    ALLog.d("loccore", "引擎返回道路信息：requestType:" + requestType + ",requestId:" + callbackAppName + ",requestInfo:" + requestInfo);
                    LogHelper.flush();
                }
            } catch (Exception e) {
                ALLog.e("loccore", e);
                LogHelper.flush();
            }
            LocationManagerProxy.getInstance().setParams(8, jsonObject);
        }

        @Override
        public final void onPassSpecificRoadSegment(int sectionType, double apiTopLat, double apiTopLng, double apiBottomLat,
                double apiBottomLng) {
            if (LogHelper.enabled) {
                ALLog.d("loccore", "定位引擎返回特定路段：" + sectionType + "," + apiTopLat + "," + apiTopLng + "," + apiBottomLat + "," + apiBottomLng);
                LogHelper.flush();
            }
            // Only section type 0 is handled: its bounds are attached as tunnel_info to a new
            // match built from the latest one, which is then sent through message 1 like a regular
            // match.
            if (sectionType == 0) {
                LocationMatch maptoLocation = (LocationMatch) getLatestLocation();
                maptoLocation.putOptAttr("tunnel_info", apiTopLat + "," + apiTopLng + "," + apiBottomLat + "," + apiBottomLng);
                Handler handler = workHandler;
                if (handler != null) {
                    handler.obtainMessage(1, maptoLocation).sendToTarget();
                }
            }
        }

        @Override
        public final void onOnOffCarStatusChange(int state) {
            ALLog.s("loccore", StringUtils.appendInt("onoffcar:", state));
            LogHelper.flush();
            // A change from 1 to 0 starts the controller only while location is running and the
            // controller is initialized and idle; removing any pending message 1 before sending a
            // fresh one leaves exactly one start queued.
            if (lastOnOffStatus == 1 && state == 0) {
                if (onOffCarController != null && locationStarted) {
                    OnOffCarController controller = onOffCarController;
                    ALLog.s("on_off_car", "start,init:" + controller.inited + ",working:" + controller.working);
                    LogHelper.flush();
                    if (controller.inited && !controller.working) {
                        controller.working = true;
                        Handler handler = controller.handler;
                        if (handler != null) {
                            handler.removeMessages(1);
                            controller.handler.sendEmptyMessage(1);
                        }
                        ConnectionMonitor monitor = controller.connectionMonitor;
                        if (monitor != null) {
                            monitor.start();
                        }
                    }
                }
            }
            // State 1 stops the controller whenever it exists, independent of whether location is
            // running.
            if (state == 1) {
                OnOffCarController controller = onOffCarController;
                if (controller != null) {
                    controller.stop();
                }
            }
            // Stored after both checks, so the transition test above always compares against the
            // state before this call.
            lastOnOffStatus = state;
        }

        @Override
        public final void onCollectSignal(boolean obtain, int signalType) {
            if (LogHelper.enabled) {
                ALLog.d("loccore", "onCollectSignal:" + obtain + " type:" + signalType);
                LogHelper.flush();
            }
            // For this one signal type, obtaining adds the scene sensor, while releasing removes
            // sensor id 5 under the sensor list lock and posts message 2 to the sensor handler;
            // other types are only logged.
            if (obtain && signalType == 0x2000000) {
                SensorHelper.getInstance().addSceneSensor();
            } else if (signalType == 0x2000000) {
                SensorHelper sensorHelper = SensorHelper.getInstance();
                ALLog.i("sensorpxy",
                        new StringBuilder("removeSceneSensor,type:5 init:").append(sensorHelper.handler != null).toString());
                LogHelper.flush();
                synchronized (sensorHelper.sceneSensors) {
                    sensorHelper.sceneSensors.delete(5);
                }
                Handler handler = sensorHelper.handler;
                if (handler != null) {
                    handler.obtainMessage(2).sendToTarget();
                }
            }
        }

        @Override
        public final void onSceneUpdate(int sceneType, int sceneId) {
        }

        @Override
        public final void onPosPerceptionChanged(int type, int guide, String naviId, String sdkInfo, int tunnelCode) {
            if (LogHelper.enabled) {
                ALLog.d("loccore", LogMessageBuilder.begin("定位引擎状态透出:", type, " ", guide, " ").append(tunnelCode)
                        .append(" ").append(naviId).append(" ").append(sdkInfo).toString());
                LogHelper.flush();
            }
            // Type 4 forwards the corner state as parameter set 15, type 10 is delivered to status
            // observers, and other types are only logged.
            if (type == 4) {
                JSONObject corner = new JSONObject();
                try {
                    corner.put("corner_status", guide);
                } catch (Exception e) {
                    ALLog.e("loccore", e);
                    LogHelper.flush();
                }
                LocationManagerProxy.getInstance().setParams(15, corner);
            } else if (type == 10) {
                // Posting to mainHandler makes status observers run on the main thread, each
                // receiving its own LocationStatus built from the callback values.
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        synchronized (statusListeners) {
                            Iterator it = statusListeners.iterator();
                            while (it.hasNext()) {
                                ((ILocationStatusListener) it.next())
                                        .onEventReport(new LocationStatus(type, guide, naviId, sdkInfo, tunnelCode));
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Added at most once while PosEngineWrapper.commonInfoObserverAdded is false; engine plugin
     * commands are merged into a fresh init parameter set before it is sent.
     */
    public final PosCommonInfoObserver posCommonInfoObserver = new PosCommonInfoObserver() {

        @Override
        public final int onInfoUpdate(int cmdType, int navimode, int appmode, int progress, String naviid) {
            JSONObject init = getInitParams(null);
            try {
                init.put("poscol_cmd", cmdType);
                init.put("poscol_lowMode", navimode);
                init.put("poscol_highMode", appmode);
                init.put("poscol_noused", progress);
                init.put("poscol_naviid", naviid);
                if (LogHelper.enabled) {
                    ALLog.d("loccore", "引擎控制插件命令：cmd:" + cmdType + ",lowMode:" + navimode + ",highMode:" + appmode + ",noused:" + progress + ",naviid:" + naviid);
                    LogHelper.flush();
                }
            } catch (Exception e) {
                ALLog.e("loccore", e);
                LogHelper.flush();
            }

            // In debug builds, when the float view is shown with engine logs rather than SDK logs
            // selected, a non-empty naviid is written to it and the parameter set is not sent to
            // the proxy.
            if (DebugConstant.DEBUG) {
                LocationLogFloatViewManager logger = LocationLogFloatViewManager.INSTANCE;
                LocationLogFloatView floatView;
                boolean navilog = logger.showing && (floatView = logger.floatView) != null && !floatView.isSdkLogSelected();
                if (navilog && !TextUtils.isEmpty(naviid)) {
                    logger.appendLog("[定位引擎]" + naviid);
                    return 0;
                }
            }
            LocationManagerProxy.getInstance().setParams(1, init);
            // The return value is 0 on both paths.
            return 0;
        }

        @Override
        public final int getModuleId() {
            return 1;
        }
    };

    /**
     * Debug-only bridge from the log float view: toggling the filter sends filter_gps_type as
     * parameter set 14, and closing the view sends false.
     */
    public final LocationLogFloatViewManager.LocationLogListener filterListener = new LocationLogFloatViewManager.LocationLogListener() {
        @Override
        public final void onFilterGpsChanged(boolean filterGps) {
            if (DebugConstant.DEBUG) {
                JSONObject info = new JSONObject();
                try {
                    info.put("filter_gps_type", filterGps);
                } catch (JSONException e) {
                    ALLog.e("loccore", e);
                    LogHelper.flush();
                }
                ALLog.d("loccore", "过滤系统GPS信号:" + filterGps);
                LogHelper.flush();
                LocationManagerProxy.getInstance().setParams(14, info);
            }
        }

        @Override
        public final void onFloatViewClose() {
            if (DebugConstant.DEBUG) {
                JSONObject info = new JSONObject();
                try {
                    info.put("filter_gps_type", false);
                } catch (JSONException e) {
                    ALLog.e("loccore", e);
                    LogHelper.flush();
                }
                ALLog.d("loccore", "过滤系统GPS信号:false");
                LogHelper.flush();
                LocationManagerProxy.getInstance().setParams(14, info);
            }
        }
    };

    /**
     * Pushes the init parameters once an adiu exists; until then it reposts itself every 2 s on
     * the work handler.
     */
    public final Runnable initRunnable;
    /**
     * Registers satelliteListener with the proxy; it is posted to the work handler so the
     * callbacks are tied to the work looper.
     */
    public final Runnable openSatelliteTask;
    /**
     * Registers the GNSS measurement listener on the work looper, checking rgmEnabled again when
     * it runs.
     */
    public final Runnable gnssMeasurementTask;
    /**
     * Removes the GNSS measurement listener; stopLocation posts it only when rgmEnabled is true.
     */
    public final Runnable closeGnssMeasurementTask;
    public final GnssMeasurementObserver gnssMeasurementListener;
    /**
     * Unregisters satelliteListener; posted by stopLocation to the same thread that opened it.
     */
    public final Runnable closeSatelliteTask;
    /**
     * Main-thread handler used for status observers, the deferred report task and as the fallback
     * in getWorkHandler().
     */
    public final Handler mainHandler;
    /**
     * Holds the last raw converted fix, the last engine match, the short GPS history and the
     * validity flag shared by the getters.
     */
    public final LocationCache locationCache;
    /**
     * Requests that need active location; its locating flag gates handleLocation and the reset
     * restart.
     */
    public final LocationRequestManager locationRequestManager;
    /**
     * Listeners that want an initial callback; it remembers the last raw SDK fix so new
     * registrations can be answered at once.
     */
    public final PassiveLocationManager passiveLocationManager;
    public final OriginalLocationManager originalLocationManager;
    public final LocationManager systemLocationManager;
    /**
     * Single request object for page-driven main location; start and stop reconfigure and
     * re-register this same object under its lock.
     */
    public final LocationRequestWithoutListener mainLocationRequest;

    /**
     * Field initializers, including the anonymous listeners above, run before this body; the body
     * then sets defaults, builds the tasks and managers, records the start stamps and finally
     * reads the switches that overwrite the defaults.
     */
    public LocationServiceImpl() {
        trafficLightStayMode = 2;
        rgmEnabled = false;
        locationStarted = false;
        startReason = 0;
        nmeaRunning = false;
        lockObject = new Object();
        networkListeners = new CopyOnWriteArraySet<>();
        vaListeners = new ArrayList<>();
        pcdListeners = new ArrayList<>();
        statusListeners = new ArrayList<>();
        satelliteCallbacks = new ConcurrentHashMap<>();
        timestamps = new LocationTimestamps();
        reportThrottle = new ReportThrottle();
        deferredScheduled = false;
        initParamsSent = false;
        replayRunning = false;
        lastLocationTime = 0L;
        lastCallbackTime = 0L;
        firstCallback = true;
        deferredTask = new DeferredReportTask(this);
        satelliteListener = new SatelliteStatusObserver();
        nmeaListener = new NmeaObserver();
        initRunnable = new Runnable() {
            @Override
            public final void run() {
                // Nothing happens once adiuReady is true; getInitParams sets that flag when it
                // reads a non-empty adiu, which is what ends the retry chain.
                if (!adiuReady) {
                    if (!TextUtils.isEmpty(AdiuService.getInstance().getAdiu())) {
                        JSONObject init = getInitParams(null);
                        LocationManagerProxy.getInstance().setParams(1, init);
                        LaneLocationController lane = LaneLocationController.getInstance();
                        String strinfo = init.toString();
                        // With lane location enabled, the same parameter JSON is also sent as
                        // common data through the AMS service, skipped while its service is null
                        // and logged if sending fails.
                        if (lane.laneEnabled) {
                            AmsServiceManager ams = AmsServiceManager.getInstance();
                            try {
                                if (ams.service != null) {
                                    ams.service.sendData("common", 0L, 0L, strinfo);
                                }
                            } catch (Exception e) {
                                ALLog.e("AMSServiceManager", e);
                                LogHelper.flush();
                            }
                        }
                    } else {
                        // No adiu yet: retry in 2 s; without a work handler nothing is reposted
                        // and the chain ends here.
                        Handler handler = workHandler;
                        if (handler != null) {
                            handler.postDelayed(this, 2000L);
                        }
                    }
                }
            }
        };
        openSatelliteTask = new Runnable() {
            @Override
            public final void run() {
                ALLog.i("loccore", "open satellite");
                LogHelper.flush();
                registerSatelliteStatusCallback(satelliteListener);
            }
        };
        gnssMeasurementTask = new Runnable() {
            @Override
            public final void run() {
                // rgmEnabled is checked when the task runs; measurements are delivered on the work
                // looper, or on the running thread's looper while the handler is still null.
                if (!rgmEnabled) {
                    return;
                }
                Handler handler = workHandler;
                Looper looper = handler != null ? handler.getLooper() : Looper.myLooper();
                LocationManagerProxy.getInstance().addGnssMeasurementListener(gnssMeasurementListener, looper);
            }
        };
        closeGnssMeasurementTask = new Runnable() {
            @Override
            public final void run() {
                LocationManagerProxy.getInstance().removeGnssMeasurementListener(gnssMeasurementListener);
            }
        };
        // Assigned after the tasks that use it, which read the field only when they run, by which
        // time it is set.
        gnssMeasurementListener = new GnssMeasurementObserver();
        closeSatelliteTask = new Runnable() {
            @Override
            public final void run() {
                ALLog.i("loccore", "close satellite");
                LogHelper.flush();
                unregisterSatelliteStatusCallback(satelliteListener);
            }
        };
        // markStartTime runs before the managers are built and markLocationStart after them, so
        // the two stamps bracket the constructor's setup.
        timestamps.markStartTime();
        mainHandler = new Handler(Looper.getMainLooper());
        locationCache = new LocationCache();
        locationRequestManager = new LocationRequestManager();
        passiveLocationManager = new PassiveLocationManager();
        originalLocationManager = new OriginalLocationManager();
        systemLocationManager = (LocationManager) AMapAppGlobal.getApplication().getSystemService("location");
        mainLocationRequest = new LocationRequestWithoutListener("AmapLocMain");
        timestamps.markLocationStart();
        // The values assigned at the top of the constructor become the fallbacks here, so a
        // missing switch keeps stay mode 2 and RGM off.
        trafficLightStayMode = Switches.getInt(2, "traffic_light_stay");
        rgmEnabled = Switches.getBoolean("open_rgm", false);
        initDebugFeatures();
    }

    /**
     * Debug builds only: replay starts after 2 s from a once-file, or failing that a loop-file, in
     * the app's external files directory, and the log float view opens after 3 s when a
     * location_log.txt marker exists and the view is not already showing.
     */
    public final void initDebugFeatures() {
        boolean debug = DebugConstant.DEBUG;
        if (debug) {
            try {
                File file;
                if (debug) {
                    file = new File(AMapAppGlobal.getApplication().getExternalFilesDir(null),
                            "location_replay_once.db");
                    if (!file.exists()) {
                        file = new File(AMapAppGlobal.getApplication().getExternalFilesDir(null),
                                "location_replay_loop.db");
                        if (!file.exists()) {
                            file = null;
                        }
                    }
                } else {
                    file = null;
                }
                if (file != null) {
                    File replayFile = file;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // Loop mode is chosen by whether the path that was found is the loop
                            // file.
                            LocationServiceImpl.this.startReplaySignal(replayFile.getAbsolutePath(), replayFile.getAbsolutePath().endsWith("location_replay_loop.db"));
                        }
                    }, 2000L);
                }
                File logFile = new File(AMapAppGlobal.getApplication().getExternalFilesDir(null) + File.separator + "autonavi" + File.separator + "res", "location_log.txt");
                if (logFile.exists() && !LocationLogFloatViewManager.INSTANCE.showing) {
                    new Handler(Looper.getMainLooper()).postDelayed(new LocationLogTask(), 3000L);
                }
            } catch (Exception e) {
                ALLog.e("loccore", e);
                LogHelper.flush();
            }
        }
    }

    /**
     * Copies the merged soft-RGM counts and per-satellite pseudo-range data into the engine's
     * measurement feature; the per-satellite array stays unset for a null or empty list, and
     * position or velocity is filled only when the source has it. Any exception is logged and
     * yields null, which the caller treats as nothing to send.
     */
    public static LocGnssMeasurementFeature buildRgmFeature(LocationServiceImpl service, AmapMergeSoftRgm rgm) {
        LocGnssMeasurementFeature feature;
        try {
            feature = new LocGnssMeasurementFeature();
            feature.ticktime = rgm.tickTime;
            feature.measureSatNum = rgm.satNum;
            feature.pseudoRangeValidNum = rgm.prValidNum;
            feature.pseudoRangeRateValidNum = rgm.prrValidNum;
            if (rgm.rgmfSats != null && rgm.rgmfSats.size() > 0) {
                feature.rgmFeaForeachSatVec = new LocRGMFFeaForEachSat[rgm.rgmfSats.size()];
                for (int i = 0; i < rgm.rgmfSats.size(); i++) {
                    LocRGMFFeaForEachSat forEachSat = new LocRGMFFeaForEachSat();
                    forEachSat.pseudoRange = rgm.rgmfSats.get(i).pseudo;
                    forEachSat.pseudoRangeRate = rgm.rgmfSats.get(i).pseudoRate;
                    forEachSat.measurementVariance = rgm.rgmfSats.get(i).meaVar;
                    forEachSat.satelliteSystem = rgm.rgmfSats.get(i).satSys;
                    if (rgm.rgmfSats.get(i).satPos != null) {
                        forEachSat.satellitePosition = new LocSatelliteTriple();
                        forEachSat.satellitePosition.x = rgm.rgmfSats.get(i).satPos.x;
                        forEachSat.satellitePosition.y = rgm.rgmfSats.get(i).satPos.y;
                        forEachSat.satellitePosition.z = rgm.rgmfSats.get(i).satPos.z;
                    }
                    if (rgm.rgmfSats.get(i).satVel != null) {
                        forEachSat.satelliteVelocity = new LocSatelliteTriple();
                        forEachSat.satelliteVelocity.x = rgm.rgmfSats.get(i).satVel.x;
                        forEachSat.satelliteVelocity.y = rgm.rgmfSats.get(i).satVel.y;
                        forEachSat.satelliteVelocity.z = rgm.rgmfSats.get(i).satVel.z;
                    }
                    feature.rgmFeaForeachSatVec[i] = forEachSat;
                }
            }
        } catch (Exception e) {
            ALLog.e("loccore", e);
            LogHelper.flush();
            feature = null;
        }

        return feature;
    }

    /**
     * Null observers and calls made before init() are ignored; events reach observers on the main
     * thread.
     */
    @Override
    public final void addLocationStatusObserver(ILocationStatusListener observer) {
        if (initialized && observer != null) {
            synchronized (statusListeners) {
                statusListeners.add(observer);
            }
        }
    }

    /**
     * Callbacks run on the caller's looper, or on the main looper when the calling thread has
     * none.
     */
    @Override
    public final void addOriginalLocationObserver(LocationRequestPassiveListener callback) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        originalLocationManager.register(callback, looper);
    }

    /**
     * True only when the system location mode is not 0 and the app holds location permission; the
     * mode check runs first, so the permission check is skipped when location is off.
     */
    @Override
    public final boolean appCanLocation() {
        Application context = AMapAppGlobal.getApplication();
        if (!isLocationOn() || !PermissionUtils.hasLocationPermission(context)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Until the work thread has prepared its looper this returns mainHandler, so early requests
     * get main-thread callbacks and main-thread timeouts.
     */
    public final Handler getWorkHandler() {
        return workHandler == null ? mainHandler : workHandler;
    }

    /**
     * Reverse of init() under the same lock: initialized is cleared first, then the request
     * managers, the proxy, the storage action's session and tracker, and lane location are
     * released.
     */
    @Override
    public final void destroy() {
        synchronized (lockObject) {
            if (initialized) {
                initialized = false;
                ALLog.s("loccore", "定位模块释放");
                LogHelper.flush();

                locationRequestManager.release();
                passiveLocationManager.release();
                LocationManagerProxy.getInstance().destroy();
                // Stopping and nulling the session and tracker share one try, so a failure there
                // skips the rest of that block but not the lane release that follows it.
                LocalStorageGetAction zenith = LocalStorageGetAction.getInstance();
                try {
                    zenith.stop();
                    if (zenith.session != null) {
                        zenith.session.stop();
                        zenith.session = null;
                    }
                    if (zenith.tracker != null) {
                        zenith.tracker.close();
                        zenith.tracker = null;
                    }
                } catch (Exception e) {
                    LogHelper.report(e);
                }
                LaneLocationController.getInstance().release();
            }
        }
    }

    /**
     * Always false outside debug builds, so replay state can never block live fixes there.
     */
    public final boolean isReplayMode() {
        if (DebugConstant.DEBUG) {
            return replayRunning;
        } else {
            return false;
        }
    }

    @Override
    public final void enableUseSystemLocation(boolean enable) {
        PosEngineWrapper.useSystemLocation = enable;
    }

    @Override
    public final void enableUseSystemSignal(boolean enable) {
        PosEngineWrapper.useSystemSignal = enable;
    }

    /**
     * Undoes startLocation by clearing its flags, detaching engine observers, resetting the sensor
     * mode, proxy updates and settings listener, closing satellite and measurement callbacks, and
     * clearing caches and NLP; these steps run even after a traffic-light fast start that skipped
     * their counterparts.
     */
    public final void stopLocation() {
        ALLog.s("loccore", "stopLocation");
        LogHelper.flush();
        // The stop time is written here only if the first engine match has not already written it.
        if (timestamps.stopTime == 0L) {
            timestamps.stopTime = SystemClock.elapsedRealtime();
        }

        locationStarted = false;
        startReason = 0;
        if (PosEngineWrapper.engineEnabled) {
            LocManager.setMinimalistMode(false);
        }
        if (PosEngineWrapper.engineEnabled) {
            LocManager.removeCommonObserver(posCommonObserver);
        }
        // The flag shared with startLocation keeps adding and removing the info observer paired
        // across calls, so it is never added twice.
        if (PosEngineWrapper.engineEnabled && PosEngineWrapper.commonInfoObserverAdded) {
            LocManager.removeCommonInfoObserver(posCommonInfoObserver);
            PosEngineWrapper.commonInfoObserverAdded = false;
            if (DebugConstant.DEBUG) {
                ALLog.d("poseng", "removeCommonInfoObserver");
                LogHelper.flush();
            }
        }
        SensorHelper.getInstance().setSensorMode(0);
        LocationManagerProxy.getInstance().removeUpdates(locationListener);
        passiveLocationManager.lastLocation = null;
        AppServices.Holder.instance.getBundleService(LocationService.class).removeListener(settingsListener);
        // Closing satellite callbacks is posted to the work thread where they were opened; with no
        // handler yet, nothing is posted.
        Runnable pendingCloseTask = closeSatelliteTask;
        stateLock.readLock().lock();
        Handler handler = workHandler;
        if (handler != null && pendingCloseTask != null) {
            handler.post(pendingCloseTask);
        }
        stateLock.readLock().unlock();
        if (rgmEnabled) {
            Runnable pendingCloseRgmTask = closeGnssMeasurementTask;
            stateLock.readLock().lock();
            Handler rgmHandler = workHandler;
            if (rgmHandler != null && pendingCloseRgmTask != null) {
                rgmHandler.post(pendingCloseRgmTask);
            }
            stateLock.readLock().unlock();
        }
        // The GPS history is emptied before the cache reset; a failure while clearing is reported
        // and the reset still runs.
        LocationHistory history = locationCache.history;
        try {
            history.locations.clear();
        } catch (Exception e) {
            LogHelper.report(e);
        }

        locationCache.reset();
        FileUploader uploader = FileUploader.getInstance();
        // Cancels the pending SDK timeout and, if NLP was started, unregisters it and marks it
        // stopped; notifyPermissionChanged and handleLocation repeat this same sequence.
        if (uploader.enabled) {
            if (LogHelper.enabled) {
                ALLog.d("NLPLocator", "stopLocation");
                LogHelper.flush();
            }
            if (LogHelper.enabled) {
                ALLog.d("NLPLocator", "resetSdkLocationTimeout start:false");
                LogHelper.flush();
            }
            Handler nlpHandler = uploader.handler;
            if (nlpHandler != null) {
                nlpHandler.removeCallbacks(uploader.timeoutTask);
            }
            if (uploader.nlpStarted) {
                uploader.nlpStarted = false;
                try {
                    NlpController.getInstance().locator.unregister(uploader.nlpRequest);
                    uploader.setNlpRunning(false);
                    ALLog.i("NLPLocator", "nlp stop");
                    LogHelper.flush();
                } catch (Exception e) {
                    ALLog.e("NLPLocator", e);
                    LogHelper.flush();
                }
            }
        }

        OnOffCarController controller = onOffCarController;
        if (controller != null) {
            controller.stop();
        }
    }

    /**
     * Debug builds only: sets the engine wrapper's fake-network flag, which handleLocation
     * includes in its log line.
     */
    @Override
    public final void fakeNetworkLocation(boolean enable) {
        if (DebugConstant.DEBUG) {
            ALLog.d("loccore", "模拟网络位置:" + enable);
            LogHelper.flush();

            PosEngineWrapper.fakeNetwork = enable;
        }
    }

    /**
     * Only the log line is limited to debug builds; the fake-RTK flag is set in every build.
     */
    @Override
    public final void fakeRtkLocation(boolean enable) {
        if (DebugConstant.DEBUG) {
            ALLog.d("loccore", "模拟RTK位置:" + enable);
            LogHelper.flush();
        }
        PosEngineWrapper.fakeRtk = enable;
    }

    @Override
    public final double getBearing(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        return GeoUtils.bearing(startLatitude, startLongitude, endLatitude, endLongitude);
    }

    @Override
    public final float getCurrentDeviceHeading() {
        return SensorHelper.getInstance().heading;
    }

    @Override
    public final double getDistance(double p1Lat, double p1Lng, double p2Lat, double p2Lng) {
        return GeoUtils.distance(p1Lat, p1Lng, p2Lat, p2Lng);
    }

    /**
     * Counts the non-null satellites that are used in the fix from a freshly built list, so the
     * result is 0 when the proxy has no satellite status.
     */
    @Override
    public final int getFixSatelliteCount() {
        List<Satellite> list = getSatelliteList();
        int count = 0;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Satellite satellite = (Satellite) iterator.next();
            if (satellite != null && satellite.isUsedInFix()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Returns an empty string when the engine is off or has no history; otherwise it builds
     * entries of lon,lat,course,speed,tickTime,flag separated by a bar, with raw coordinates
     * divided by 3600000, so a raw lon of 419040000 becomes 116.4.
     */
    @Override
    public final String getHistoryPointsFromLocEngine() {
        String retValue = "";
        if (PosEngineWrapper.engineEnabled) {
            LocHistoryTrace historyTrace = new LocHistoryTrace();
            LocManager.getHistoryTrace(0, historyTrace);
            LocHistoryPoint[] historyPoints = historyTrace.historyPosBuffer;
            if (historyPoints == null || historyPoints.length == 0) {
                return retValue;
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < historyPoints.length - 1; i++) {
                LocHistoryPoint loc = historyPoints[i];
                String entry = null;
                if (loc != null && loc.pos != null) {
                    StringBuilder locStr = new StringBuilder();
                    try {
                        LocMapPoint pos = loc.pos;
                        locStr.append(pos.lon / 3600000F)
                                .append(",")
                                .append(pos.lat / 3600000F)
                                .append(",")
                                .append(loc.course)
                                .append(",")
                                .append(loc.speed)
                                .append(",")
                                .append(loc.tickTime)
                                .append(",")
                                .append(loc.flag);
                    } catch (Exception e) {
                        ALLog.e("poseng", e);
                        LogHelper.flush();
                    }
                    entry = locStr.toString();
                }
                sb.append(entry);
                if (i != historyPoints.length - 2) {
                    sb.append("|");
                }
            }

            retValue = sb.toString();
        }

        return retValue;
    }

    /**
     * An empty string when the engine is off; otherwise the engine's own history string.
     */
    @Override
    public final String getHistoryTrace() {
        return PosEngineWrapper.engineEnabled ? LocManager.getGPSHistoryStringForCarShare() : "";
    }

    /**
     * Builds the common parameter set sent as set 1: URL-encoded device ids, adiu and oaid when
     * present, tid, channel, scene, adcode, cifa after idle, then the caller's entries. Any
     * Throwable is logged and the partly filled object is returned, so every key after the failing
     * step is missing; the result itself is never null.
     */
    @Override
    @Nullable
    public final JSONObject getInitParams(@Nullable Map<String, String> outsideParams) {
        JSONObject params = new JSONObject();
        try {
            Application application = AMapAppGlobal.getApplication();
            String diu;
            if (application == null) {
                // In strict mode a missing application or ability provider throws, which the outer
                // catch logs, ending parameter building at that point.
                if (DevFlags.strict) {
                    throw new IllegalArgumentException("Context is null");
                }
                Log.getStackTraceString(new Throwable("Context is null"));
                diu = null;
            } else {
                DeviceIdProvider diuProvider;
                if (VirtualPlatform.abilityProvider == null) {
                    if (DevFlags.strict) {
                        throw new IllegalArgumentException("abilityProvider is null");
                    }
                    Log.getStackTraceString(new Throwable("abilityProvider is null"));
                    diuProvider = null;
                } else {
                    diuProvider = DeviceIdProvider.Holder.instance;
                }
                if (diuProvider != null) {
                    diu = "";
                } else {
                    diu = null;
                }
            }
            params.put("diu", URLEncoder.encode(diu, "UTF-8"));
            String adiu = AdiuService.getInstance().getAdiu();
            if (!TextUtils.isEmpty(adiu)) {
                // Side effect: the first non-empty adiu marks adiuReady, which ends initRunnable's
                // retries.
                adiuReady = true;
                params.put("adiu", URLEncoder.encode(adiu, "UTF-8"));
            }

            OaidHelper oaidHelper = OaidHelper.getInstance();
            // refresh() runs before the field is read, so the value is whatever the helper holds
            // after that refresh; an empty oaid is left out.
            oaidHelper.refresh();
            String oaid = oaidHelper.oaid;
            if (!TextUtils.isEmpty(oaid)) {
                params.put("oaid", oaid);
            }

            params.put("tid", TidHelper.getTid(application));
            String channel = serverkey.getAosChannel();
            params.put("channel", channel);

            AbilityDevice device;
            if (VirtualPlatform.abilityProvider == null) {
                if (DevFlags.strict) {
                    throw new IllegalArgumentException("abilityProvider is null");
                }
                Log.getStackTraceString(new Throwable("abilityProvider is null"));
                device = null;
            } else {
                device = AbilityDevice.Holder.instance;
            }
            String dip = device == null ? null : device.getDip();
            params.put("dip", URLEncoder.encode(dip, "UTF-8"));

            params.put("div", URLEncoder.encode(DivProvider.get(), "UTF-8"));

            AbilityDevice devicedibv;
            if (VirtualPlatform.abilityProvider == null) {
                if (DevFlags.strict) {
                    throw new IllegalArgumentException("abilityProvider is null");
                }
                Log.getStackTraceString(new Throwable("abilityProvider is null"));
                devicedibv = null;
            } else {
                devicedibv = AbilityDevice.Holder.instance;
            }
            String dibv = devicedibv == null ? null : DebugConstant.dibv;
            params.put("dibv", URLEncoder.encode(dibv, "UTF-8"));
            AbilityDevice deviceDic;
            if (VirtualPlatform.abilityProvider == null) {
                if (DevFlags.strict) {
                    throw new IllegalArgumentException("abilityProvider is null");
                }
                Log.getStackTraceString(new Throwable("abilityProvider is null"));
                deviceDic = null;
            } else {
                deviceDic = AbilityDevice.Holder.instance;
            }
            String dic = deviceDic == null ? null : deviceDic.getDic();
            params.put("dic", URLEncoder.encode(dic, "UTF-8"));
            DeviceIdProvider diu3Provider;
            if (VirtualPlatform.abilityProvider == null) {
                if (DevFlags.strict) {
                    throw new IllegalArgumentException("abilityProvider is null");
                }
                Log.getStackTraceString(new Throwable("abilityProvider is null"));
                diu3Provider = null;
            } else {
                diu3Provider = DeviceIdProvider.Holder.instance;
            }
            String diu3 = diu3Provider != null ? diu3Provider.getDiu3() : null;
            params.put("diu3", URLEncoder.encode(diu3, "UTF-8"));

            //put default value
            params.put("from", "Unknown");
            //put loc_scene
            params.put("loc_scene", locScene);
            // cifa is added only after vAppAsyncExecute has marked the app idle.
            if (appIdle) {
                params.put("cifa", DeviceInfo.getInstance(AMapAppGlobal.getApplication()).toStringNoWait());
            }
            params.put("adcode", AppServices.Holder.instance.getBundleService(LocationService.class).getAdcode());
            // Caller entries are written last, so they replace defaults such as from or loc_scene
            // with the same key.
            if (outsideParams != null) {
                for (Map.Entry<String, String> entry : outsideParams.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }

        } catch (Throwable e) {
            ALLog.e("loccore", e);
            LogHelper.flush();
        }

        return params;
    }

    /**
     * Records the first time anyone asked for a location, then returns a new match built from the
     * cached last match whether or not the cache is valid; the int overload adds validity and age
     * checks.
     */
    @Override
    public final Location getLatestLocation() {
        if (timestamps.latestRequestTime == 0L) {
            timestamps.latestRequestTime = SystemClock.elapsedRealtime();
        }
        LocationCache cache = locationCache;
        return new LocationMatch(cache.lastMatch);
    }

    /**
     * The last SDK fix stored by handleLocation after coordinate conversion, not an engine-matched
     * result.
     */
    @Override
    public final Location getLatestOriginalLocation() {
        return locationCache.lastLocation;
    }

    /**
     * Converts only when the location service reports the position as located; otherwise the input
     * pair is returned unchanged.
     */
    @Override
    public final double[] getOffsetLatlng(double lat, double lng) {
        if (AppServices.Holder.instance.getBundleService(LocationService.class).isLocated()) {
            return CoordinateConverter.convert(lat, lng);
        }
        return new double[]{lat, lng};
    }

    /**
     * A new list on every call, empty when the proxy returns null, so callers may change it
     * freely.
     */
    @Override
    public final List<Satellite> getSatelliteList() {
        ArrayList arrayList = new ArrayList<>();
        List<AmapSatellite> satelliteList = LocationManagerProxy.getInstance().getStatelliteStatus();
        if (satelliteList != null) {
            arrayList.addAll(satelliteList);
        }
        return arrayList;
    }

    /**
     * Reads a manufacturer-specific secure setting: 1 when it is 1, 0 for any other stored value,
     * and -1 for other devices, a missing setting, or a read failure.
     */
    @Override
    public final int getSystemHighLocationMode() {
        String mode = "";
        // One manufacturer is matched for every model and a second only for four listed models;
        // all other devices keep an empty setting name and return -1.
        if ("XIAOMI".equalsIgnoreCase(Build.MANUFACTURER)) {
            mode = "xiaomi_high_precise_location";
        } else if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                || (("HONOR".equalsIgnoreCase(Build.MANUFACTURER))
                && ("YOK-AN10".equalsIgnoreCase(Build.MODEL) || "EBG-AN00".equalsIgnoreCase(Build.MODEL) || "EBG-AN10".equalsIgnoreCase(Build.MODEL) || "EBG-TN00".equalsIgnoreCase(Build.MODEL)))) {
            mode = "hw_rtk_hms_toc_state";
        }
        if (!TextUtils.isEmpty(mode)) {
            try {
                int state = Settings.Secure.getInt(AMapAppGlobal.getApplication().getContentResolver(), mode, -1);
                if (state == 1) {
                    return 1;
                }
                if (state != -1) {
                    return 0;
                }
            } catch (Exception e) {
                LogHelper.report(e);
            }
        }

        return -1;
    }

    /**
     * Returns 0 when location is off, 1 when a gps provider exists (before API 29 also only in
     * high-accuracy or sensors-only mode), and 2 when location is on without one; before API 29 a
     * device with gps in another mode keeps the starting value 3, and a failed read gives 0.
     */
    @Override
    public final int getSystemLocationMode() {
        Context context = AMapAppGlobal.getApplication();
        int mode = 3;

        // API 29 and later ask LocationManager.isLocationEnabled; older versions read the
        // location_mode secure setting instead.
        if (Build.VERSION.SDK_INT >= 29) {
            if (!systemLocationManager.isLocationEnabled()) {
                mode = 0;
            } else {
                List<String> providers = systemLocationManager.getAllProviders();
                if (providers != null && providers.contains("gps")) {
                    mode = 1;
                } else {
                    mode = 2;
                }
            }
        } else {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), "location_mode", 0);
                if (locationMode == 0) {
                    mode = 0;
                } else {
                    List<String> providers = systemLocationManager.getAllProviders();
                    if (providers != null && providers.contains("gps")) {
                        if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                                || locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
                            mode = 1;
                        }
                    } else {
                        mode = 2;
                    }
                }
            } catch (Exception e) {
                ALLog.e("loccore", e);
                LogHelper.flush();
                mode = 0;
            }
        }

        // A disabled gps provider is only logged; the returned mode is not lowered.
        if (mode == 1 && !systemLocationManager.isProviderEnabled("gps")) {
            ALLog.w("loccore", "gps provider disable");
            LogHelper.flush();
        }

        ALLog.i("loccore", StringUtils.appendInt("get system loc mode:", mode));
        LogHelper.flush();

        return mode;
    }

    @Override
    public final String getVersion() {
        return PosEngineWrapper.engineEnabled ? LocManager.getVersion() : "unknow";
    }

    /**
     * Idempotent under lockObject: starts the work thread once, initializes the proxy (with a
     * sub-service intent when the cloud plugin is enabled), registers the status and engine
     * listeners, pushes init parameters, and only then marks the service initialized.
     */
    @Override
    public final void init() {
        synchronized (lockObject) {
            if (!initialized) {
                // The write lock keeps readers from seeing a half-set workThread; workHandler
                // itself is assigned later, from the thread's onLooperPrepared.
                stateLock.writeLock().lock();
                if (workThread == null) {
                    workThread = new LocationThread();
                    workThread.start();
                }
                stateLock.writeLock().unlock();

                Intent intent = null;
                if (PluginConfigCenter.cloudPluginInfo.enabled) {
                    intent = new Intent(AMapAppGlobal.getApplication(), AmapLocationSubService.class);
                }
                LocationManagerProxy.getInstance().init(AMapAppGlobal.getApplication(), intent);
                if (DebugConstant.ENABLE_DEBUGLOG_FOR_LOCATIONSDK) {
                    LocationManagerProxy.getInstance().setDebugLogEnable(true);
                }
                LocationManagerProxy.getInstance().setStatusListener(statusListener);
                if (PosEngineWrapper.engineEnabled) {
                    LocManager.addLocListener(locInfoListener);
                }
                LocationManagerProxy.getInstance().setParams(1, getInitParams(null));
                SensorHelper.getInstance();
                LocationConfig.init();
                reportBluetoothStatus();
                ALLog.s("loccore", "init and first loc:" + LocationFormatter.formatMatch(locationCache.lastMatch));
                LogHelper.flush();

                initialized = true;
                // The helpers are built here only if the work thread has already prepared its
                // looper; otherwise onWorkerReady builds them, because it checks initialized.
                if (initialized) {
                    Handler handler = workHandler;
                    if (handler != null) {
                        locationHelper = new WifiSignalHelper(handler.getLooper());
                        networkHelper = new CellSignalHelper(workHandler.getLooper());
                        onOffCarController = new OnOffCarController(workHandler.getLooper());
                    }
                }

                // Debug builds only: the filter listener is attached to the float view manager
                // and, if a view already exists, to the view itself.
                if (DebugConstant.DEBUG) {
                    LocationLogFloatViewManager floatViewManager = LocationLogFloatViewManager.INSTANCE;
                    LocationLogFloatViewManager.LocationLogListener listener = floatViewManager.listener = filterListener;
                    LocationLogFloatView floatView = floatViewManager.floatView;
                    if (floatView != null) {
                        floatView.setLocationLogListener(listener);
                    }
                }

                // Only the first init() records its time.
                if (timestamps.initTime == 0L) {
                    timestamps.initTime = SystemClock.elapsedRealtime();
                }
            }
        }
    }

    @Override
    public final boolean isAirPressureAvailable() {
        // True when SensorHelper returns a sensor for id 6.
        return SensorHelper.getInstance().getSensor(6) != null;
    }

    @Override
    public final boolean isGnssLocating() {
        // Asks the proxy whether provider type 1 is enabled.
        return LocationManagerProxy.getInstance().isProviderEnabled(1);
    }

    @Override
    public final boolean isGnssOn() {
        // True only for mode 1; the value 3 from older devices counts as not on.
        return getSystemLocationMode() == 1;
    }

    @Override
    public final boolean isLocating() {
        // Reflects the request manager's locating flag, the same flag that gates handleLocation.
        return locationRequestManager.locating;
    }

    @Override
    public final boolean isLocationDim() {
        return LocationManagerProxy.getInstance().isLocationDim();
    }

    @Override
    public final boolean isLocationOn() {
        // Any mode other than 0 counts as on, including 2 and the value 3 from older devices.
        return getSystemLocationMode() != 0;
    }

    /**
     * Logged when logging is on and forwarded only while the engine runs.
     */
    @Override
    public final void notifyEventChanged(int type, int event) {
        if (LogHelper.enabled) {
            ALLog.d("poseng", "场景变化：" + type + "-" + event);
            LogHelper.flush();
        }
        if (PosEngineWrapper.engineEnabled) {
            LocManager.sendEventChanged(type, event);
        }
    }

    /**
     * Sends a fresh init parameter set plus the feedback value and current scene as parameter set
     * 3.
     */
    @Override
    public final void notifyFeedback(long paramLong) {
        ALLog.i("loccore", "用户点击了反馈:" + paramLong);
        LogHelper.flush();
        JSONObject init = getInitParams(null);
        try {
            init.put("adamt", paramLong);
            init.put("loc_scene", locScene);
        } catch (Exception e) {
            ALLog.e("loccore", e);
            LogHelper.flush();
        }
        LocationManagerProxy.getInstance().setParams(3, init);
    }

    @Override
    public final void notifyForegroundServiceByNavi(boolean enable) {
        UpTunnel.reportEvent(110152, (enable ? "1" : "0").getBytes());
    }

    @Override
    public final void notifyMagnetometerInterfere() {
        if (PosEngineWrapper.engineEnabled) {
            LocManager.notifyMagInterfere();
        }
    }

    /**
     * Pushes the foreground state as set 7, starts or stops NLP to match whether main location is
     * active, restarts a stored session and refreshes tracker metadata; all of it sits in one try,
     * so an early failure skips the later steps.
     */
    @Override
    public final void notifyPermissionChanged() {
        int behavior = 1;
        try {
            JSONObject params = new JSONObject();
            if (!appForeground) {
                behavior = 0;
            }
            params.put("cmdappstatus", behavior);
            LocationManagerProxy.getInstance().setParams(7, params);
            FileUploader info = FileUploader.getInstance();
            if (info.enabled) {
                ALLog.i("NLPLocator", "permission changed");
                LogHelper.flush();
                if (MainLocationManager.getInstance().isLocating()) {
                    if (info.enabled) {
                        if (LogHelper.enabled) {
                            ALLog.d("NLPLocator", "startLocation");
                            LogHelper.flush();
                        }
                        info.startNlp();
                    }
                } else if (info.enabled) {
                    if (LogHelper.enabled) {
                        ALLog.d("NLPLocator", "stopLocation");
                        LogHelper.flush();
                    }
                    if (LogHelper.enabled) {
                        ALLog.d("NLPLocator", "resetSdkLocationTimeout start:false");
                        LogHelper.flush();
                    }
                    Handler nlpHandler = info.handler;
                    if (nlpHandler != null) {
                        nlpHandler.removeCallbacks(info.timeoutTask);
                    }
                    if (info.nlpStarted) {
                        info.nlpStarted = false;
                        try {
                            NlpController.getInstance().locator.unregister(info.nlpRequest);
                            info.setNlpRunning(false);
                            ALLog.i("NLPLocator", "nlp stop");
                            LogHelper.flush();
                        } catch (Exception e) {
                            ALLog.e("NLPLocator", e);
                            LogHelper.flush();
                        }
                    }
                }
            }
            LocalStorageGetAction zenith = LocalStorageGetAction.getInstance();
            ZenithSession session = zenith.session;
            // A session that is enabled but not running is started, and its start task is posted
            // only if start() actually left it running.
            if (session != null && session.enabled && !session.isSessionRunning) {
                session.start();
                session.enabled = true;
                if (session.isSessionRunning) {
                    Handler sessionHandler = session.handler;
                    if (sessionHandler != null) {
                        sessionHandler.post(new SessionStartTask(session));
                    }
                }
            }
            ZenithTracker tracker = zenith.tracker;
            if (tracker != null && tracker.active) {
                tracker.updateMetadata();
            }

        } catch (Exception e) {
            ALLog.e("loccore", e);
            LogHelper.flush();
        }
    }

    /**
     * The traffic-light stay scene is handled on its own path; every other change resets
     * currentSceneOption to -1, manages NMEA for scene 5, reports navigation state, stores the
     * scene (1 when leaving), maps it to an engine type and subtype, and resends the init
     * parameters.
     */
    @Override
    public final void notifySceneChanged(int scene, boolean enter) {
        ALLog.i("loccore", "scene changed:" + scene + ",enter:" + enter + ",replay:" + isReplayMode());
        LogHelper.flush();
        // Only under stay mode 1 and before any other scene has set the option to -1: scene 15
        // toggles minimalist mode and returns without touching locScene or the proxy.
        if (trafficLightStayMode == 1 && scene == 15 && currentSceneOption != -1) {
            currentSceneOption = enter ? scene : 0;
            if (PosEngineWrapper.engineEnabled) {
                LocManager.setMinimalistMode(enter);
            }
            return;
        }
        if (PosEngineWrapper.engineEnabled) {
            LocManager.setMinimalistMode(false);
        }
        currentSceneOption = -1;
        // Entering scene 5 only posts message 2, and the work thread registers the NMEA listener
        // if nmeaRunning is still true at that point; leaving removes the listener directly.
        if (scene == 5) {
            if (enter) {
                nmeaRunning = true;
                reportNaviState(true);
                stateLock.readLock().lock();
                Handler handler = workHandler;
                Looper nmeaLooper = handler != null ? handler.getLooper() : null;
                stateLock.readLock().unlock();
                if (nmeaLooper != null) {
                    workHandler.obtainMessage(2).sendToTarget();
                } else {
                    ALLog.w("loccore", "start nmea failed, mWorkHandler not inited");
                    LogHelper.flush();
                }
            } else {
                nmeaRunning = false;
                LocationManagerProxy.getInstance().removeNmeaListener(nmeaListener);
                reportNaviState(false);
            }
        }
        // Scenes 11, 6 and 7 report navigation state as entered or left; scene 5 already did so
        // above.
        if (scene == 11 || scene == 6 || scene == 7) {
            reportNaviState(enter);
        }
        if (!enter) {
            scene = 1;
        }
        locScene = scene;
        UpTunnel.reportEvent(110129, String.valueOf(scene).getBytes());
        int currentScene = locScene;
        try {
            JSONObject params = new JSONObject();
            params.put("loc_scene", currentScene);
            LocationManagerProxy.getInstance().setParams(11, params);
        } catch (Exception e) {
            ALLog.e("loccore", e);
            LogHelper.flush();
        }

        int engineScene = locScene;
        if (PosEngineWrapper.engineEnabled) {
            int type = 0;
            int subType = 2;
            // Mapping examples: scene 3 gives type 1, subtype 1; scene 4 gives type 1 with the
            // default subtype 2; scene 1, stored after leaving, hits the default and gives type 0,
            // subtype -1.
            switch (engineScene) {
                case 2:
                    type = 1;
                    subType = 0;
                    break;
                case 3:
                    type = 1;
                    subType = 1;
                    break;
                case 4:
                    type = 1;
                    break;
                case 5:
                case 9:
                case 10:
                    type = 2;
                    subType = 0;
                    break;
                case 6:
                    type = 2;
                    subType = 1;
                    break;
                case 7:
                    type = 2;
                    break;
                case 8:
                    type = 1;
                    subType = 3;
                    break;
                case 12:
                    type = 2;
                    subType = 3;
                    break;
                case 13:
                    type = 5;
                    break;
                case 14:
                    type = 5;
                    subType = 1;
                    break;
                default:
                    subType = -1;
                    break;
            }
            if (LogHelper.enabled) {
                ALLog.d("setScene : ", type + ", " + subType + ", -1");
                LogHelper.flush();
            }
            LocManager.setScene(type, subType, -1);
        }
        JSONObject init = getInitParams(null);
        LocationManagerProxy.getInstance().setParams(1, init);
        LaneLocationController lane = LaneLocationController.getInstance();
        String strinfo = init.toString();
        if (lane.laneEnabled) {
            AmsServiceManager ams = AmsServiceManager.getInstance();
            try {
                if (ams.service != null) {
                    ams.service.sendData("common", 0L, 0L, strinfo);
                }
            } catch (Exception e) {
                ALLog.e("AMSServiceManager", e);
                LogHelper.flush();
            }
        }
    }

    /**
     * Maps the page's marker interfaces to a request type, 4 by default and 0 for none, and starts
     * or stops main location under the page's class name; ignored and transparent pages change
     * nothing. A page whose host activity is paused stops location unless its annotation allows
     * background use.
     */
    @Override
    public final void pageChanged(Object page) {
        if (page != null) {
            String className = page.getClass().getSimpleName();
            ALLog.i("PageRouter", "design:" + className);
            LogHelper.flush();

            if (!(page instanceof LocationMode.ILocationIgnore) && !(page instanceof PageTheme.Transparent)) {
                int request_type = 4;
                if (page instanceof LocationMode.ILocationCommonNavi) {
                    // Common-navi pages use type 3 when the config flag is set and 2 otherwise.
                    request_type = LocationConfig.commonNaviMode ? 3 : 2;
                } else if (page instanceof LocationMode.ILocationGpsOnly) {
                    request_type = 2;
                } else if (page instanceof LocationMode.ILocationPowerBalance) {
                    request_type = 1;
                } else if (page instanceof LocationMode.ILocationRequestNone) {
                    request_type = 0;
                }

                if (request_type != 0) {
                    MainLocationManager.getInstance().startMainLocation(className, request_type);
                } else {
                    MainLocationManager.getInstance().stopMainLocation(className);
                }

                Activity activity = null;
                if (page instanceof IPageContext) {
                    activity = ((IPageContext) page).getActivity();
                }
                if (activity instanceof MapHostActivity && ((MapHostActivity) activity).isPaused()) {
                    LocationMode.LocationPreference availableOnBackground = page.getClass().getAnnotation(LocationMode.LocationPreference.class);
                    if (availableOnBackground == null || !availableOnBackground.availableOnBackground()) {
                        ALLog.i("PageRouter", "进入后台页面 停止定位");
                        LogHelper.flush();

                        MainLocationManager.getInstance().stopMainLocation(className);
                    }
                }
            }
        }
    }

    /**
     * Removes any earlier adapter for the same listener first, so repeated registration leaves
     * exactly one adapter; callbacks run on the work looper or, before it exists, on the calling
     * thread's looper.
     */
    @Override
    public final void registerSatelliteStatusCallback(IGnssSatelliteListener listener) {
        if (listener == null) {
            return;
        }
        Handler handler = workHandler;
        Looper looper = handler != null ? handler.getLooper() : Looper.myLooper();
        unregisterSatelliteStatusCallback(listener);
        SatelliteListenerAdapter adapter = new SatelliteListenerAdapter(listener);
        satelliteCallbacks.put(listener, adapter);
        LocationManagerProxy.getInstance().registerSatelliteStatusCallback(adapter, looper);
    }

    /**
     * Removed from both managers, since requestLocationUpdates may have placed it in either one.
     */
    @Override
    public final void removeLocationObserver(LocationRequestListener callback) {
        locationRequestManager.removeListener(callback);
        passiveLocationManager.removeListener(callback);
    }

    @Override
    public final void removeLocationStatusObserver(ILocationStatusListener observer) {
        if (initialized && observer != null) {
            synchronized (statusListeners) {
                statusListeners.remove(observer);
            }
        }
    }

    /**
     * After removal, the shared listener is unregistered when none remain; otherwise the request
     * is renewed with the smallest interval capped at 10000 ms and online-only if any listener
     * asks for it. Intervals 5000 and 20000 give 5000, and a single 20000 gives 10000.
     */
    @Override
    public final void removeNetWorkLocationUpdates(INetworkLocationListener listener) {
        if (!initialized || listener == null) {
            return;
        }

        synchronized (networkListeners) {
            networkListeners.remove(listener);
            int minTime = 10000;
            boolean onlyOnline = false;
            if (networkListeners.size() == 0) {
                LocationManagerProxy.getInstance().removeNetWorkUpdates(networkListener);
            } else {
                for (INetworkLocationListener inl : networkListeners) {
                    if (inl != null) {
                        minTime = Math.min(minTime, inl.getInterval());
                        onlyOnline |= inl.isOnline();
                    }
                }
                LocationManagerProxy.getInstance().requestNetWorkLocationUpdates(networkListener, minTime, onlyOnline);
            }
        }
    }

    @Override
    public final void removeOriginalLocationObserver(LocationRequestPassiveListener callback) {
        originalLocationManager.remove(callback);
    }

    @Override
    public final long requestCallBackPos(int paramInt) {
        return LocManager.requestCallBackPos(paramInt);
    }

    /**
     * Returns false until networkHelper is built on the work looper.
     */
    @Override
    public final boolean requestCell(boolean immediately, long interval, ISignalListener listener) {
        return null != this.networkHelper ? this.networkHelper.requestSignal(immediately, interval, listener) : false;
    }

    /**
     * Registers a one-shot request and, only if registration succeeds, posts a timeout on the work
     * handler; if removeListener reports the listener still present after delay ms, it receives
     * null. The callback looper follows the listener's main-thread preference.
     */
    @Override
    public final void requestLocationOnce(final LocationRequestOnceListener locationRequest, int delay) {
        if (locationRequestManager.register(locationRequest, locationRequest.isNeedMainThreadCallback() ? Looper.getMainLooper() : getWorkHandler().getLooper())) {
            getWorkHandler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (locationRequestManager.removeListener(locationRequest)) {
                        locationRequest.onLocationChanged(null);
                    }
                }
            }, delay);
        }
    }

    /**
     * Registers with the request manager on the main or work looper, following the listener's
     * preference.
     */
    @Override
    public final void requestLocationPassive(LocationRequestPassiveListener resultListener) {
        locationRequestManager.register(resultListener,
                resultListener.isNeedMainThreadCallback() ? Looper.getMainLooper() : getWorkHandler().getLooper());
    }

    /**
     * Listeners that want an initial callback go to the passive manager and at once receive the
     * resolved last SDK fix, synchronously on the calling thread; all others go to the request
     * manager.
     */
    @Override
    public final void requestLocationUpdates(LocationRequestListener listener) {
        Looper looper = listener.isNeedMainThreadCallback() ? Looper.getMainLooper() : getWorkHandler().getLooper();

        if (!listener.isInitialCallback()) {
            locationRequestManager.register(listener, looper);
        } else {
            passiveLocationManager.register(listener, looper);
            PassiveLocationManager mgr = passiveLocationManager;
            Location loc = mgr.resolve(mgr.lastLocation);
            if (loc != null) {
                listener.onLocationChanged(loc);
                ALLog.i("loccore", "isInitialCallback name:" + listener.getName() + ", loc:" + LocationFormatter.formatMatch(loc));
                LogHelper.flush();
            } else {
                ALLog.i("loccore", "isInitialCallback name:" + listener.getName() + ", no loc");
                LogHelper.flush();
            }
        }
    }

    /**
     * Adds the listener and renews the combined request with the same smallest-interval and
     * any-online rule as removal; returns false only before init() or for a null listener.
     */
    @Override
    public final boolean requestNetWorkLocationUpdates(INetworkLocationListener listener, int minTime, boolean onlyOnline) {
        if (!initialized || listener == null) {
            return false;
        }

        synchronized (networkListeners) {
            networkListeners.add(listener);
            int interval = 10000;
            boolean online = false;
            if (networkListeners.size() == 0) {
                LocationManagerProxy.getInstance().removeNetWorkUpdates(networkListener);
            } else {
                for (INetworkLocationListener inl : networkListeners) {
                    if (inl != null) {
                        interval = Math.min(interval, inl.getInterval());
                        online |= inl.isOnline();
                    }
                }
                LocationManagerProxy.getInstance().requestNetWorkLocationUpdates(networkListener, interval, online);
            }
        }
        return true;
    }

    /**
     * Adds the caller, sets the relay listener and asks the proxy for an update; callers waiting
     * at the same time all get the next result.
     */
    @Override
    public final void requestPcd(IPcdListener callback) {
        if (!initialized || callback == null) {
            return;
        }

        synchronized (pcdListeners) {
            pcdListeners.add(callback);
            LocationManagerProxy.getInstance().setPcdListener(pcdListener);
            LocationManagerProxy.getInstance().updatePcd();
            ALLog.i("loccore", "av listener size" + pcdListeners.size() + ",add:" + callback.getName());
            LogHelper.flush();
        }
    }

    /**
     * Returns the proxy's immediate result for the last SDK fix, and only a result with code 9
     * queues the caller for the relayed answer; before init() or for a null callback it returns
     * code -1 with a message.
     */
    @Override
    public final VALocationResult requestVALocationDiscern(IVALocationDiscernListener callback) {
        VALocationResult result = new VALocationResult();
        if (initialized && callback != null) {
            synchronized (vaListeners) {
                Location loc = locationCache.lastLocation;
                result = LocationManagerProxy.getInstance().requestVALocationDiscern(loc, vaDiscernListener);
                if (result != null && result.code == 9) {
                    vaListeners.add(callback);
                    ALLog.i("loccore", "av listener size" + vaListeners.size() + ",add:" + callback.getName());
                    LogHelper.flush();
                }
            }
        } else {
            result.code = -1;
            result.msg = "LocationService is error:" + initialized;
        }

        return result;
    }

    @Override
    public final boolean requestWifi(boolean immediately, long interval, ISignalListener listener) {
        // Returns false until locationHelper is built on the work looper.
        return null != this.locationHelper ? this.locationHelper.requestSignal(immediately, interval, listener) : false;
    }

    /**
     * Returns null when the engine is off; otherwise the engine's response.
     */
    @Override
    public final String sendCommand(int type, String command) {
        String response = null;
        if (PosEngineWrapper.engineEnabled) {
            response = LocManager.sendCommand(type, command);
            if (LogHelper.enabled) {
                ALLog.d("poseng", "sendCommand, command:" + type + ",params:" + command + ",result:" + response);
                LogHelper.flush();
            }
        }
        return response;
    }

    @Override
    public final void setFeedbackInfo(String info) {
        if (PosEngineWrapper.engineEnabled) {
            LocManager.setIssueSubmitInfo(info);
        }
    }

    /**
     * The request flag is recorded in every case, but the AMS lane start is called only while lane
     * location is enabled.
     */
    @Override
    public final void startLaneLocation() {
        LaneLocationController lane = LaneLocationController.getInstance();
        lane.laneRequested = true;
        if (lane.laneEnabled) {
            AmsServiceManager.getInstance().startLane();
        }
    }

    /**
     * Reuses the single main request object: it is renamed, given the new mode and registered
     * again, and the lock keeps a concurrent stopMainLocation from interleaving.
     */
    @Override
    public final void startMainLocation(String name, int request_type) {
        ALLog.i("loccore", StringConcatUtils.concat("start main loc:", name));
        LogHelper.flush();

        synchronized (mainLocationRequest) {
            mainLocationRequest.setComment(name);
            mainLocationRequest.setLocationMode(request_type);
            requestLocationUpdates(mainLocationRequest);
        }
    }

    /**
     * Debug builds only: replayRunning is set before the file goes to ReplayManager, so live
     * engine fixes are dropped from that point; a missing file or an exception returns false.
     */
    @Override
    public final boolean startReplaySignal(String paramString, boolean isLoop) {
        if (DebugConstant.DEBUG) {
            try {
                File file = new File(paramString);
                if (!file.exists()) {
                    return false;
                } else {
                    replayRunning = true;
                    ALLog.d("loccore", "replayDBFile:" + file.getAbsolutePath());
                    LogHelper.flush();

                    return ReplayManager.getInstance().startReplay(file, isLoop, new ReplayCallback());
                }
            } catch (Exception e) {
                ALLog.e("loccore", e);
                LogHelper.flush();
                return false;
            }
        }

        return false;
    }

    @Override
    public final void stopLaneLocation() {
        LaneLocationController.getInstance().stopLane();
    }

    /**
     * Removes the shared main request from both managers under the same lock that
     * startMainLocation holds.
     */
    @Override
    public final void stopMainLocation(String name) {
        ALLog.i("loccore", StringConcatUtils.concat("stop main loc:", name));
        LogHelper.flush();

        synchronized (mainLocationRequest) {
            removeLocationObserver(mainLocationRequest);
        }
    }

    /**
     * Debug builds only: marks the replay manager stopped and lets live fixes through again.
     */
    @Override
    public final void stopReplaySignal() {
        if (DebugConstant.DEBUG) {
            ReplayManager.getInstance().stopped = true;
            replayRunning = false;
        }
    }

    @Override
    public final void unregisterSatelliteStatusCallback(IGnssSatelliteListener listener) {
        if (listener == null) {
            return;
        }
        // The map entry is removed even when no adapter was found for it.
        AmapSatelliteStatusListener adapter = satelliteCallbacks.get(listener);
        if (adapter != null) {
            LocationManagerProxy.getInstance().unregisterSatelliteStatusCallback(adapter);
        }
        satelliteCallbacks.remove(listener);
    }

    /**
     * Only the first call changes state; later calls just log.
     */
    @Override
    public final void vAppAsyncExecute() {
        if (LogHelper.enabled) {
            ALLog.d("loccore", "vAppAsyncExecute 主进程IDLE完毕");
            LogHelper.flush();
        }
        if (appIdle) {
            return;
        }
        appIdle = true;
    }

    /**
     * Tells the engine the app is in state 0, runs one-time sensor setup under the sensor helper's
     * lock, enabling the engine's overhead switch when any of four system properties is non-empty,
     * then finishes delayed config initialization.
     */
    @Override
    public final void vAppCreate() {
        if (LogHelper.enabled) {
            ALLog.d("loccore", "vAppCreate 地图渲染完成");
            LogHelper.flush();
        }
        if (PosEngineWrapper.engineEnabled) {
            LocManager.setAMapStatu(0);
        }
        SensorHelper sensorHelper = SensorHelper.getInstance();
        synchronized (sensorHelper) {
            if (!sensorHelper.inited) {
                sensorHelper.inited = true;
                boolean emui = false;
                try {
                    if (!TextUtils.isEmpty(SystemPropertyReader.get("ro.build.hw_emui_api_level"))
                            || !TextUtils.isEmpty(SystemPropertyReader.get("ro.build.version.emui"))
                            || !TextUtils.isEmpty(SystemPropertyReader.get("ro.confg.hw_systemversion"))
                            || !TextUtils.isEmpty(SystemPropertyReader.get("ro.config.hw_simpleui_enable"))) {
                        emui = true;
                    }
                } catch (Exception e) {
                    // an unreadable property counts as non-EMUI
                }
                if (emui && PosEngineWrapper.engineEnabled) {
                    LocManager.setOverheadSwitch(true);
                }
                ALLog.i("sensorpxy", "sensor init");
                LogHelper.flush();
            }
        }
        LocationConfig.delayInited();
    }

    /**
     * Order matters: appForeground is set before notifyPermissionChanged reads it for
     * cmdappstatus, and the engine gets 0 for foreground and 1 for background.
     */
    @Override
    public final void vAppEnterForeBack(boolean isForeground) {
        appForeground = isForeground;
        if (LogHelper.enabled) {
            ALLog.d("loccore", "vAppEnterBack：" + isForeground);
            LogHelper.flush();
        }
        notifyPermissionChanged();
        if (PosEngineWrapper.engineEnabled) {
            LocManager.setAMapStatu(isForeground ? 0 : 1);
        }
        UpTunnel.reportEvent(110128, (isForeground ? "0" : "1").getBytes());
        if (isForeground) {
            // A return to the foreground re-arms the first-callback log and reports bluetooth
            // status again.
            firstCallback = true;
            reportBluetoothStatus();
        }
    }

    @Override
    public final void vAppPause() {
        if (LogHelper.enabled) {
            ALLog.d("loccore", "vAppPause");
            LogHelper.flush();
        }

        // Pausing drops the cached location state.
        locationCache.reset();
    }

    /**
     * Returns a new match from the cache only when the cache is valid and either no age limit is
     * given or the match's wall-clock age is under the limit; a limit of 2 returns a 90 s old
     * match and gives null for a 150 s old one.
     */
    @Override
    public final Location getLatestLocation(int validityTimeInMinutes) {
        if (timestamps.latestRequestTime == 0L) {
            timestamps.latestRequestTime = SystemClock.elapsedRealtime();
        }
        LocationCache cache = locationCache;
        LocationMatch loc;
        if (cache.valid) {
            long currentTimeMillis = System.currentTimeMillis();
            if (validityTimeInMinutes <= 0 || currentTimeMillis - cache.lastMatch.getLocationUtcTime() < validityTimeInMinutes * 60L * 1000L) {
                loc = new LocationMatch(cache.lastMatch);
            } else {
                loc = null;
            }
        } else {
            loc = null;
        }
        if (loc == null) {
            ReportThrottle throttle = reportThrottle;
            // With no usable match but an SDK fix within limit minus one minutes, a gap report is
            // sent at most once per 10 s; with limit 3 and the last fix 60 s ago, 60000 is under
            // 120000, so it reports if the previous report is over 10 s old.
            if (validityTimeInMinutes > 1 && LocationConfig.gapReportEnabled) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastLocationTime < (validityTimeInMinutes - 1) * 60L * 1000L
                        && now - throttle.lastReportTime > 10000L) {
                    LocationCache current = locationCache;
                    Location lastLocation = current.lastLocation;
                    Location lastMatch = new LocationMatch(current.lastMatch);
                    UpTunnel.reportEvent(110167, new StringBuilder()
                            .append(locationCache.valid ? 1 : 0).append("#")
                            .append(lastLocation == null ? 0L : lastLocation.getLocationUtcTime()).append("#")
                            .append(lastMatch.getLocationUtcTime()).append("#")
                            .append(lastLocationTime).append("#")
                            .append(lastCallbackTime).toString().getBytes());
                    throttle.lastReportTime = now;
                }
            }
        }
        return loc;
    }

    /**
     * Runs on the work thread while LocationThread holds the write lock, right after workHandler
     * is assigned; it catches up on what init() or startLocation could not post earlier: the adiu
     * retry, NLP handler, satellite and measurement registration, and the signal helpers.
     */
    public static void onWorkerReady(LocationServiceImpl service, Looper looper) {
        synchronized (service) {
            if (!service.adiuReady) {
                service.workHandler.postDelayed(service.initRunnable, 2000L);
            }
            FileUploader loggerInfo = FileUploader.getInstance();
            AmapLocationListener nlpListener = service.nlpListener;
            if (loggerInfo.enabled) {
                if (LogHelper.enabled) {
                    ALLog.d("NLPLocator", "init");
                    LogHelper.flush();
                }
                loggerInfo.nlpListener = nlpListener;
                if (loggerInfo.handler == null) {
                    loggerInfo.handler = new Handler(looper);
                }
            }
            if (service.locationStarted) {
                service.workHandler.post(service.openSatelliteTask);
                if (service.rgmEnabled) {
                    service.workHandler.post(service.gnssMeasurementTask);
                }
            }
            if (service.initialized) {
                Handler handler = service.workHandler;
                if (handler != null) {
                    service.locationHelper = new WifiSignalHelper(handler.getLooper());
                    service.networkHelper = new CellSignalHelper(service.workHandler.getLooper());
                    service.onOffCarController = new OnOffCarController(service.workHandler.getLooper());
                }
            }

            LaneLocationController.getInstance().looper = looper;
            LocalStorageGetAction.getInstance().start();
        }
    }

    /**
     * Entry point for every live SDK fix. It drops fixes when no request is active, when
     * coordinates fail validation, or on API 31+ when a non-gps, non-dim fix arrives with only
     * coarse permission; fixes not from the main channel go to the engine when fusion is on.
     * Main-channel fixes update region tracking, the cache and timers, may be reported directly,
     * then reach original and passive listeners and reset the NLP timeout.
     */
    public final void handleLocation(AmapLocation location) {
        if (!locationRequestManager.locating) {
            return;
        }
        if (location != null && AMapServiceManager.getService(CoordinateValidator.class)
                .isCoordinateValid(location.getLatitude(), location.getLongitude())) {
            boolean isDimLoc = location.getOptAttrBoolean("isDimLoc", false);
            // Dim fixes and gps fixes skip the coarse-permission check.
            if (!isDimLoc && !"gps".equals(location.getProvider())) {
                boolean coarseOnly;
                if (Build.VERSION.SDK_INT >= 31) {
                    Application application = AMapAppGlobal.getApplication();
                    coarseOnly = !PermissionUtils.hasPermission(application, "android.permission.ACCESS_FINE_LOCATION")
                            && PermissionUtils.hasPermission(application, "android.permission.ACCESS_COARSE_LOCATION");
                } else {
                    coarseOnly = false;
                }
                if (coarseOnly) {
                    ALLog.w("loccore", "dim but return sdk:" + location.getProvider());
                    LogHelper.flush();
                    return;
                }
            }
            if (!AmapLocation.isMainChannelLocation(location) && PosEngineWrapper.engineFusionEnabled) {
                LaneLocationController lane = LaneLocationController.getInstance();
                // Types 14 and 15 are dropped while the last AMS lane fix is younger than
                // blockDuration ms.
                if ((location.getType() == 14 || location.getType() == 15) && lane.lastAmsLocation != null
                        && System.currentTimeMillis() - lane.lastAmsLocation.getLocationUtcTime() < lane.blockDuration) {
                    ALLog.i("loccore", "block from ams");
                    LogHelper.flush();
                    return;
                }
                PosEngineWrapper.inputLocation(location);
                return;
            }
            LocalStorageGetAction zenith = LocalStorageGetAction.getInstance();
            try {
                // The first region containing the fix wins, with inclusive bounds; a fix outside
                // every region stops the action and clears the current region.
                if (!zenith.regions.isEmpty()) {
                    Iterator iterator = zenith.regions.iterator();
                    LocalStorageGetAction.Region region = null;
                    while (iterator.hasNext()) {
                        LocalStorageGetAction.Region candidate = (LocalStorageGetAction.Region) iterator.next();
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        if (latitude >= candidate.minLat && latitude <= candidate.maxLat
                                && longitude >= candidate.minLng && longitude <= candidate.maxLng) {
                            region = candidate;
                            break;
                        }
                    }
                    if (region != null) {
                        if (zenith.session == null) {
                            zenith.session = new ZenithSession();
                        }
                        if (zenith.tracker == null) {
                            zenith.tracker = new ZenithTracker();
                        }
                        zenith.currentRegion = region;
                        zenith.enterRegion(region);
                    } else {
                        zenith.stop();
                        zenith.currentRegion = null;
                    }
                }
            } catch (Exception e) {
                ALLog.e("zenith_client", e);
                LogHelper.flush();
            }
            boolean logEnabled = LogHelper.enabled;
            if (logEnabled) {
                Location latestLocation = getLatestLocation();
                ALLog.d("loccore",
                        "收到定位SDK位置：" + LocationFormatter.format(location)
                        + " 是否为模拟网络定位：" + PosEngineWrapper.fakeNetwork
                        + " 是否为模拟RTK定位：" + PosEngineWrapper.fakeRtk
                        + " 是否为CKR回放：" + isReplayMode()
                        + " 是否为模糊定位：" + isDimLoc
                        + " 当前LastLocation：" + LocationFormatter.format(latestLocation));
                LogHelper.flush();
            }
            Location mapLocation = toMapLocation(location);
            LocationCache cache = locationCache;
            cache.lastLocation = mapLocation;
            cache.lastSdkLocation = location;
            lastLocationTime = SystemClock.elapsedRealtime();
            if (directReportEnabled) {
                boolean report;
                // In scene 5, network fixes with loc type 2 or 3 are not reported directly unless
                // they carry park info; every other fix is.
                if (locScene == 5 && location instanceof AmapLocationNetwork && !location.getOptAttrBoolean("hasVivoParkInfo", false)) {
                    int locType = ((AmapLocationNetwork) location).getLocType();
                    report = !(locType == 2 || locType == 3);
                } else {
                    report = true;
                }
                if (report) {
                    if (PosEngineWrapper.engineFusionEnabled) {
                        PosEngineWrapper.inputLocation(location);
                    } else {
                        LocationMatch match = new LocationMatch(mapLocation);
                        if (logEnabled) {
                            ALLog.d("loccore", "定位SDK位置直接上报业务");
                            LogHelper.flush();
                        }
                        reportLocationMatch(match);
                        if (!deferredScheduled) {
                            deferredScheduled = true;
                            mainHandler.postDelayed(deferredTask, 2000L);
                        }
                    }
                }
            }
            // Coordinates are scaled by 1e6 and truncated to int, so 116.25 becomes 116250000;
            // accuracy is truncated as well.
            DeviceInfo.getInstance(AMapAppGlobal.getApplication())
                    .setLocation((int) (location.getLongitude() * 1E06), (int) (location.getLatitude() * 1E06),
                    (int) location.getAccuracy());
            // The first accepted fix triggers one extra parameter push, which helps once startup
            // parameters such as adiu and adcode become available.
            if (!initParamsSent) {
                initParamsSent = true;
                LocationManagerProxy.getInstance().setParams(1, getInitParams(null));
            }
            originalLocationManager.dispatch(1, location);
            PassiveLocationManager passive = passiveLocationManager;
            passive.lastLocation = location;
            // Resolution and dispatch happen only when passive listeners exist, but lastLocation
            // is stored regardless, so later initial-callback registrations can be answered from
            // it.
            if (passive.getListeners().size() > 0) {
                Location resolved = passive.resolve(location);
                if (resolved != null) {
                    passive.dispatch(1, resolved);
                }
                if (DebugConstant.DEBUG) {
                    ALLog.d("locrepmgrtemp", "isInitialCallback callback loc:" + LocationFormatter.formatMatch(resolved));
                    LogHelper.flush();
                }
            }
            if (!isDimLoc) {
                FileUploader uploader = FileUploader.getInstance();
                if (uploader.enabled) {
                    if (logEnabled) {
                        ALLog.d("NLPLocator", "onLocationChanged");
                        LogHelper.flush();
                    }
                    if (logEnabled) {
                        ALLog.d("NLPLocator", "resetSdkLocationTimeout start:true");
                        LogHelper.flush();
                    }
                    Handler nlpHandler = uploader.handler;
                    if (nlpHandler != null) {
                        nlpHandler.removeCallbacks(uploader.timeoutTask);
                        // The SDK timeout is armed again only with coarse-only permission; the fix
                        // then stops any running NLP and marks that SDK fixes are arriving.
                        Context context = uploader.context;
                        if (!PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                                && PermissionUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                            uploader.handler.postDelayed(uploader.timeoutTask, LocationConfig.nlpTimeout);
                        }
                    }
                    if (uploader.nlpStarted) {
                        uploader.nlpStarted = false;
                        try {
                            NlpController.getInstance().locator.unregister(uploader.nlpRequest);
                            uploader.setNlpRunning(false);
                            ALLog.i("NLPLocator", "nlp stop");
                            LogHelper.flush();
                        } catch (Exception e) {
                            ALLog.e("NLPLocator", e);
                            LogHelper.flush();
                        }
                    }
                    uploader.hasSdkLocation = true;
                }
            }
            // Only the first accepted fix records this time.
            if (timestamps.gpsFixTime == 0L) {
                timestamps.gpsFixTime = SystemClock.elapsedRealtime();
            }
        }
    }

    /**
     * Marks location started and, unless the traffic-light stay scene is active, posts satellite
     * and measurement registration, adds the settings listener and clears the passive fix. The
     * proxy request is made in every case at 1000 ms and 0 m; mode 1 maps to provider type 2, mode
     * 2 to 1, modes 3 and 4 to 7, and anything else to 0.
     */
    public final void startLocation(int mode) {
        locationStarted = true;
        startReason = mode;

        boolean isFastStay = trafficLightStayMode == 1 && currentSceneOption == 15;
        ALLog.s("loccore", LogMessageBuilder
                .begin("startLocation:", mode, ",tr:")
                .append(currentSceneOption).append("stay:").append(trafficLightStayMode)
                .append(",isTrafficLight:").append(isFastStay).toString());
        LogHelper.flush();
        if (!isFastStay) {
            Runnable startOpenTask = openSatelliteTask;
            // The read lock avoids racing the assignment of workHandler; if the thread is not
            // ready yet, onWorkerReady posts the same task later because locationStarted is
            // already true.
            stateLock.readLock().lock();
            Handler handler = workHandler;
            if (handler != null && startOpenTask != null) {
                handler.post(startOpenTask);
            }
            stateLock.readLock().unlock();
            if (rgmEnabled) {
                Runnable startGnssMeasurementTask = gnssMeasurementTask;
                stateLock.readLock().lock();
                Handler rgmHandler = workHandler;
                if (rgmHandler != null && startGnssMeasurementTask != null) {
                    rgmHandler.post(startGnssMeasurementTask);
                }
                stateLock.readLock().unlock();
            }
            AppServices.Holder.instance.getBundleService(LocationService.class).addListener(settingsListener);
            passiveLocationManager.lastLocation = null;
        }

        int providerType;
        switch (mode) {
            case 1:
                providerType = 2;
                break;
            case 2:
                providerType = 1;
                break;
            case 3:
            case 4:
                providerType = 7;
                break;
            default:
                providerType = 0;
                break;
        }
        LocationManagerProxy.getInstance().requestLocationUpdates(providerType, 1000L, 0.0F, locationListener);
        if (!isFastStay) {
            int infoSensorMode;
            // Sensor mode follows the start mode: 0 stays 0, 1 stays 1, and every other mode uses
            // 2.
            switch (mode) {
                case 0:
                    infoSensorMode = 0;
                    break;
                case 1:
                    infoSensorMode = 1;
                    break;
                default:
                    infoSensorMode = 2;
                    break;
            }
            SensorHelper.getInstance().setSensorMode(infoSensorMode);
            // The shared flag keeps the info observer from being added twice across repeated
            // starts.
            if (PosEngineWrapper.engineEnabled && !PosEngineWrapper.commonInfoObserverAdded) {
                LocManager.addCommonInfoObserver(posCommonInfoObserver);
                PosEngineWrapper.commonInfoObserverAdded = true;
                if (DebugConstant.DEBUG) {
                    ALLog.d("poseng", "addCommonInfoObserver");
                    LogHelper.flush();
                }
            }

            if (PosEngineWrapper.engineEnabled) {
                LocManager.addCommonObserver(posCommonObserver);
            }

            FileUploader uploader = FileUploader.getInstance();
            if (uploader.enabled) {
                if (LogHelper.enabled) {
                    ALLog.d("NLPLocator", "startLocation");
                    LogHelper.flush();
                }
                uploader.startNlp();
            }
            if (timestamps.startLocTime == 0L) {
                timestamps.startLocTime = SystemClock.elapsedRealtime();
            }
        }
    }

    /**
     * Sends the navigation state as cmdnavi 1 or 0 in parameter set 4; failures are logged and
     * otherwise ignored.
     */
    public static void reportNaviState(boolean enterNavi) {
        try {
            JSONObject params = new JSONObject();
            params.put("cmdnavi", enterNavi ? 1 : 0);
            LocationManagerProxy.getInstance().setParams(4, params);
        } catch (Exception e) {
            ALLog.e("loccore", e);
            LogHelper.flush();
        }
    }

    /**
     * Stores the engine match as the cache's last match, sending an event when the previous match
     * was missing or had a zero time, and keeps a short history of moving GPS fixes.
     */
    public final void reportLocationMatch(LocationMatch location) {
        LocationCache cache = locationCache;
        if (cache.lastMatch == null || cache.lastMatch.getLocationUtcTime() == 0L) {
            UpTunnel.reportEvent(110130, null);
        }
        cache.lastMatch = location;
        LocationHistory history = cache.history;
        // Speed is multiplied by 3.6 and must exceed 1, so 0.5 gives 1.8 and is kept while 0.2
        // gives 0.72 and is skipped.
        try {
            // keeps up to three consecutive moving GPS fixes
            if ("gps".equals(location.getProvider()) && location.getSpeed() * 3.6 > 1.0) {
                long locationUtcTime = location.getLocationUtcTime();
                long lastTime = history.lastTime;
                // A gap of more than one whole second by integer division, meaning 2000 ms or
                // more, since the previous kept fix restarts the history, and otherwise the oldest
                // of three entries is dropped; a 1500 ms gap gives 1, which is not over 1, so the
                // fix is appended.
                if ((locationUtcTime - lastTime) / 1000L > 1L && lastTime != 0L) {
                    history.locations.clear();
                } else if (history.locations.size() >= 3) {
                    history.locations.remove(0);
                }
                history.locations.add(location);
                history.lastTime = location.getLocationUtcTime();
            }
        } catch (Exception e) {
            LogHelper.report(e);
        }
        LocationCache current = locationCache;
        if (!current.valid) {
            current.reset();
        }
    }

    /**
     * Returns a new Location in map coordinates, or null for null input; whenever a conversion is
     * applied, the original latitude and longitude are kept as originLat and originLng. The
     * whole-object converter is tried first, and only if it returns null does the location service
     * decide whether to convert the plain pair.
     */
    public static Location toMapLocation(Location loc) {
        if (loc == null) {
            return null;
        }
        Location mapLoc = new Location(loc);
        double[] locArray = CoordinateConverter.convert(mapLoc);
        if (locArray != null) {
            mapLoc.putOptAttr("originLat", loc.getLatitude());
            mapLoc.putOptAttr("originLng", loc.getLongitude());

            mapLoc.setLatitude(locArray[0]);
            mapLoc.setLongitude(locArray[1]);
        } else {
            LocationService locationService = AppServices.Holder.instance.getBundleService(LocationService.class);

            boolean coord;
            // At zoom level 0 the point itself is tested against the service's area; otherwise the
            // service's located state decides.
            if (locationService.getZoomLevel() == 0) {
                coord = locationService.isInside(loc.getLatitude(), loc.getLongitude());
            } else {
                coord = locationService.isLocated();
            }
            if (coord) {
                double[] converted = CoordinateConverter.convert(loc.getLatitude(), loc.getLongitude());
                mapLoc.putOptAttr("originLat", loc.getLatitude());
                mapLoc.putOptAttr("originLng", loc.getLongitude());
                mapLoc.setLatitude(converted[0]);
                mapLoc.setLongitude(converted[1]);
            }
        }

        // Every result is marked usable in the map, and network fixes also carry their loc type as
        // netCacheType.
        mapLoc.setCoorCanUseInMap(true);
        if (loc instanceof AmapLocationNetwork) {
            mapLoc.putOptAttr("netCacheType", ((AmapLocationNetwork) loc).getLocType());
        }
        return mapLoc;
    }

    /**
     * Sends the bluetooth switch state and scan permission as 1 or 0 strings to the behavior
     * service; called from init() and on each return to the foreground.
     */
    public final void reportBluetoothStatus() {
        boolean enabled = PermissionUtils.isBluetoothEnabled();
        boolean scanPermission = PermissionUtils.hasBluetoothScanPermission(AMapAppGlobal.getApplication());
        HashMap<String, String> logMap = new HashMap<>();
        logMap.put("bt_switch", enabled ? "1" : "0");
        logMap.put("bt_auth_status", scanPermission ? "1" : "0");
        AppInterfaces.getBehaviorService().customHit("amap.P01987.0.D001", logMap);
        if (DebugConstant.DEBUG) {
            ALLog.d("loccore", "blueEnable:" + enabled + ", blueScanPermission:" + scanPermission);
            LogHelper.flush();
        }
    }

    @Override
    public final List<Location> getLatestGnssLocationList() {
        return null;
    }

    @Override
    public final void setOutterUse(String name, boolean use) {
    }

    /**
     * Owned by the service; only lastReportTime is read and written, from getLatestLocation(int).
     */
    public final class ReportThrottle {
        public long lastReportTime = 0L;
    }

    /**
     * Startup milestones in elapsed-realtime milliseconds, where 0 means not yet recorded, plus
     * the first engine match captured for the timing report.
     */
    public static final class LocationTimestamps {
        public long startTime;
        public long locStartTime;
        public long initTime;
        public long startLocTime;
        public long latestRequestTime;
        public long gpsFixTime;
        public long stopTime;
        public Location lastMatch;
        public long wallStartTime;

        /**
         * Records the time only once; later calls keep the first value.
         */
        public final void markLocationStart() {
            if (locStartTime == 0L) {
                locStartTime = SystemClock.elapsedRealtime();
            }
        }

        /**
         * wallStartTime is wall-clock time minus elapsed time since boot, so a wall time of
         * 1,000,000 with 400,000 elapsed gives 600,000; it is recorded once together with
         * startTime.
         */
        public final void markStartTime() {
            if (startTime == 0L) {
                startTime = SystemClock.elapsedRealtime();
                wallStartTime = System.currentTimeMillis() - startTime;
            }
        }

        /**
         * Formats type*lat*lng*accuracy*time, with coordinates scaled by 1e6 and truncated, so
         * type 1 at 39.5, 116.25 with accuracy 25.7 gives 1*39500000*116250000*25*time; the
         * locationUtcTime attribute replaces the time when present, and null gives a fixed
         * placeholder starting with -1.
         */
        public static String formatLocation(Location location) {
            if (location == null) {
                return "-1*0*0*0*0";
            }
            long locationUtcTime = location.getLocationUtcTime();
            long time = location.has("locationUtcTime") ? location.getOptAttrLong("locationUtcTime", 0L) : locationUtcTime;
            return location.getType() + "*" + (int) (location.getLatitude() * 1E06) + "*"
                    + (int) (location.getLongitude() * 1E06) + "*" + (int) location.getAccuracy() + "*" + time;
        }
    }

    /**
     * Runs on the work looper: message 1 carries a LocationMatch that is sent to the proxy as MM
     * data, and message 2 registers the NMEA listener if it is still wanted.
     */
    public final class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        try {
                            LocationManagerProxy.getInstance().sendMMData((LocationMatch) msg.obj);
                        } catch (Exception e) {
                            LogHelper.report(e);
                        }
                    }
                    break;
                case 2:
                    // Rechecking nmeaRunning here drops a registration whose scene was already
                    // left while the message was queued.
                    if (nmeaRunning) {
                        LocationManagerProxy.getInstance().addNmeaListener(nmeaListener, workHandler.getLooper());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Named loccore; its looper backs workHandler and every task posted to it.
     */
    public final class LocationThread extends HandlerThread {
        public LocationThread() {
            super("loccore");
        }

        @Override
        public final void onLooperPrepared() {
            // Assigning workHandler and running onWorkerReady under the write lock means readers
            // in startLocation and stopLocation see either no handler or one whose catch-up work
            // has already been queued.
            stateLock.writeLock().lock();
            try {
                Looper looper = getLooper();
                workHandler = new WorkHandler(looper);
                ALLog.i("loccore", "sub handler ready");
                LogHelper.flush();
                onWorkerReady(LocationServiceImpl.this, looper);
            } finally {
                stateLock.writeLock().unlock();
            }
        }
    }
}
