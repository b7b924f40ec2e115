/*
 * Wraps one fusion engine and fans its results out to two possible callers: the main listener
 * given at construction and a third-party listener, each enabled by its fromMain or fromThird
 * flag. Request methods decide which parameters apply and hand them to requestLocation, which
 * posts the change to the handler thread, skips it if nothing changed, and starts or stops the
 * engine's locators. Every engine callback enters through channelListener; locations on the main
 * channel also update the shared fusion state, local semantics, priority and jump detection before
 * or after being dispatched. Two handler tasks share the same thread: priorityTask samples and
 * resets the highest priority every 5 s while active, and timeoutTask reports a loc-timeout status
 * after 20 s without a qualifying main-channel fix.
 */
package com.amap.location.fusion;

import com.amap.api.services.network.StringUtils;
import com.amap.location.fusion.engine.FusionLocationFilter;
import com.amap.location.fusion.util.AmapExtraUtil;
import com.amap.location.fusion.util.FusionStateHolder;
import com.amap.location.fusion.util.LocationJumpDetector;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.LocalSemantic;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 代表一个location请求
 */
public class LocationProvider {

    /**
     * Type values act as bit flags: GPS 1, NETWORK 2, INDOOR 4, and ALL 7 is their union;
     * requestLocation accepts 0 to 7 except INDOOR alone.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_GPS = 1;
    public static final int TYPE_NETWORK = 2;
    public static final int TYPE_INDOOR = 4;
    public static final int TYPE_ALL = 7;

    /**
     * Process-wide reference written by setMainProvider and read by getMainProvider; volatile so a
     * write on one thread is seen by readers on another.
     */
    private static volatile LocationProvider mainProvider;

    private AmapHandler handler;

    private AmapLocationListener mainListener;
    // 该请求是否代理了高德地图的原生请求
    private boolean isMain;

    // 外部请求的参数
    private int type = TYPE_NONE;
    /**
     * Together with type, these hold the parameters last applied on the handler thread;
     * requestLocation compares each new request against them to skip repeats.
     */
    private long interval;
    private float distance;

    // 该请求是否监听了定位回调
    private boolean active = false;
    // 定位优先级
    private int priority = -1;

    // 高德地图使用此请求
    private boolean fromMain = false;
    // 第三方使用此请求
    private boolean fromThird = false;

    // 第三方请求的参数
    private AmapLocationListener thirdListener;
    /**
     * The third-party parameters are kept so removeFromMain can reapply them when the main caller
     * leaves.
     */
    private int thirdType = LocationProvider.TYPE_NONE;
    private long thirdInterval;
    private float thirdDistance;

    /**
     * Built in the constructor with channelListener, so every engine callback reaches the callers
     * through that listener.
     */
    private FusionLocationFilter engine;
    // 监听来自定位引擎的回调
    private ChannelListener channelListener = new ChannelListener() {

        // 在收到位置时进行回调
        public void onLocationChanged(AmapLocation location) {
            // Invalid locations are dropped before any shared state is touched or any listener is
            // called.
            if (!AmapLocation.isLocationCorrect(location)) {
                ALLog.w("locprovider", "outdoor loc is null");
                return;
            }

            //打印最新的融合定位记录
            if(LogConfig.DEBUG){
                ALLog.d("locprovider", "onLocationChanged:" + TextUtils.getLocationLog(location));
            }

            // Only main-channel locations update the fusion state, get local semantics, priority
            // and jump detection; other locations are just dispatched.
            boolean isMainChannel = AmapLocation.isMainChannelLocation(location);
            if (isMainChannel) {
                FusionStateHolder.getInstance().onLocation(location);
                // 添加本地语义信息
                addLocalSemanticTo(location);
            }
            //融合回调
            LocationProvider.this.dispatchLocation(location);

            // Priority, jump detection and the timeout restart apply only to gps, network or
            // indoor providers.
            if (location != null && ("gps".equals(location.getProvider()) || "network".equals(location.getProvider()) || "indoor".equals(location.getProvider()))){
                if (isMainChannel) {
                    // 更新定位优先级
                    computePriority(location);
                    // 跳点检测
                    LocationJumpDetector.getInstance().onLocation(location);
                    // 启动超时定位任务
                    if (isMain) {
                        // Removing before posting keeps a single pending timeout, so each
                        // qualifying main location pushes it 20000 ms ahead and loc-timeout fires
                        // only after 20 s without one.
                        handler.removeCallbacks(timeoutTask);
                        handler.postDelayed(timeoutTask, 20000);
                    }
                }
            }
        }

        // 当provider的状态发生变化时回调
        public void onStatusChanged(String provider, int status) {
            dispatchStatusChanged(provider, status);
        }

        // 当provider被打开时进行回调
        public void onProviderEnabled(String provider) {
            // The event payload is the text "provider enable:" plus the provider name, encoded
            // with the platform default charset.
            dispatchProviderEnabled(provider);
            // 上报定位服务开启事件
            UpTunnel.reportEvent(110145, ("provider enable:" + provider).getBytes());
        }

        // 当provider被关闭时进行回调
        public void onProviderDisabled(String provider) {
            dispatchProviderDisabled(provider);
            // 上报定位服务关闭事件
            UpTunnel.reportEvent(110146, ("provider disable:" + provider).getBytes());
        }
    };

    // 20秒超时任务：收到正常定位结果时重新计时，超时后回调loc-timeout状态
    private Runnable timeoutTask = new Runnable() {
        public void run() {
            try {
                // Routed through channelListener so the timeout status reaches the same listeners
                // as engine statuses; any Throwable is logged so it cannot escape the handler
                // task.
                channelListener.onStatusChanged("loc-timeout", 0);
            } catch (Throwable e) {
                ALLog.d(e);
            }
        }
    };

    // 优先级定位任务
    private Runnable priorityTask = new Runnable() {
        public void run() {
            // Returning without reposting ends the 5 s cycle once requests stop; requestLocation
            // reposts the task on the next request that is not TYPE_NONE.
            if (!active) {
                return;
            }

            if (LogConfig.DEBUG) {
                ALLog.d("locprovider", "\u5f53\u524d\u5b9a\u4f4d\u4f18\u5148\u7ea7 : " + priority);
            }

            // Each listed priority adds one matching counter per window; any other value adds
            // nothing.
            switch (priority) {
                case Integer.MAX_VALUE:
                    UpTunnel.addCount(100111);
                    break;
                case -1:
                    UpTunnel.addCount(100109);
                    break;
                case 0:
                    UpTunnel.addCount(100112);
                    break;
                case 1:
                    UpTunnel.addCount(100106);
                    break;
                case 2:
                    UpTunnel.addCount(100107);
                    break;
                case 3:
                    UpTunnel.addCount(100108);
                    break;
                case 4:
                    UpTunnel.addCount(100105);
                    break;
                case 5:
                    UpTunnel.addCount(100104);
                    break;
            }
            // Counts a window in which GNSS is enabled but no GPS fix (priority 5) was received.
            if (AmapContext.getSignalManager().getGnss().isGnssEnable() && priority != 5) {
                UpTunnel.addCount(100214);
            }
            // Resetting makes the next window reflect only locations received during it; the task
            // then repeats every 5000 ms.
            priority = -1;
            handler.postDelayed(this, 5000);
        }
    };

    /**
     * The handler runs on the given looper, so request changes, config updates and both periodic
     * tasks all run on that thread.
     */
    public LocationProvider(AmapLocationListener listener, boolean isMain, AmapLooper looper) {
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.isMain = isMain;
        this.mainListener = listener;
        // Default extras are the engine's starting config; updateConfig can replace it later.
        JSONObject config = AmapExtraUtil.getDefaultExtra();

        // 初始化状态
        FusionStateHolder.getInstance().init(looper, isMain);

        // 创建融合引擎
        engine = new FusionLocationFilter(isMain, channelListener, config, looper);
    }

    /**
     * Clears active so priorityTask stops, and removes every posted task, including the timeout
     * and any queued request, before the shared state is destroyed.
     */
    public synchronized void destroy() {
        engine.destroy();
        active = false;
        handler.removeCallbacksAndMessages(null);

        // 销毁状态
        FusionStateHolder.getInstance().destroy();
    }

    /**
     * Returns an empty string for "network" and null for any other request.
     */
    public String getRequest(String request) {
        if ("network".equals(request)) {
            // hack 方式;没有网络时,高德地图无定位
            return "";
        }

        return null;
    }

    /**
     * If the third party is still registered, its stored parameters are reapplied as a continuous
     * request; otherwise all updates stop.
     */
    public synchronized void removeFromMain() {
        fromMain = false;

        if (fromThird) {
            requestLocation(thirdType, thirdInterval, thirdDistance, false);
        } else {
            removeUpdates();
        }

        ALLog.i("locprovider", "removeFromMain:" + fromMain + "," + fromThird);
    }

    /**
     * Updates stop only when the main caller is also gone; otherwise the main parameters stay in
     * effect.
     */
    public synchronized void removeFromThird() {
        fromThird = false;

        if (!fromMain) {
            removeUpdates();
        }

        ALLog.i("locprovider", "removeFromThird:" + fromMain + "," + fromThird);
    }

    /**
     * The main request is always applied and replaces any third-party parameters currently
     * running.
     */
    public synchronized void requestFromMain(int type, long interval, float distance, boolean singleLocation) {
        fromMain = true;
        requestLocation(type, interval, distance, singleLocation);

        ALLog.i("locprovider", "requestFromMain:" + fromMain + "," + fromThird);
    }

    /**
     * The third-party parameters are stored first but applied only when the main caller is absent;
     * otherwise this listener just receives the results produced for the main request.
     */
    public synchronized void requestFromThird(final int type, final long interval, final float distance, AmapLocationListener listener) {
        fromThird = true;
        thirdType = type;
        thirdInterval = interval;
        thirdDistance = distance;
        thirdListener = listener;

        if (!fromMain) {
            requestLocation(type, interval, distance, false);
        }

        ALLog.i("locprovider", "requestFromThird:" + fromMain + "," + fromThird);
    }

    /**
     * Stored in a volatile field so a listener set on one thread is visible to others.
     */
    public void setOnFailListener(OnFailListener listener) {
        this.failListener = listener;
    }

    private volatile OnFailListener failListener;

    /**
     * The engine update is posted so it runs in order with request changes, while
     * mNeedUpdateAosParam is cleared right away on the caller's thread.
     */
    public void updateConfig(final JSONObject config) {
        if (LogConfig.DEBUG) {
            ALLog.d("locprovider", "updateConfig:");
        }
        handler.post(new Runnable() {
            public void run() {
                engine.updateConfig(config);
            }
        });
        mNeedUpdateAosParam = false;
    }

    /**
     * Unlike updateConfig, this calls the engine directly on the caller's thread.
     */
    public void updateEngineNaviLink(String experimentInfo) {
        if (LogConfig.DEBUG) {
            ALLog.d("locprovider", "updateEngineNaviLink");
        }
        engine.setProcessName(experimentInfo);
    }

    /**
     * Going to the foreground calls engine.onTimeout and adds one foreground counter plus exactly
     * one permission counter: fine is checked first, then coarse, else neither.
     */
    public void updateForegroundStatus(boolean currentFore) {
        if (currentFore) {
            engine.onTimeout();
            UpTunnel.addCount(100757);
            // 前台权限
            if (AmapContext.getSignalManager().getPhoneStat().hasFineLocationPermission()) {
                UpTunnel.addCount(100759);
            } else {
                if (AmapContext.getSignalManager().getPhoneStat().hasCoarseLocationPermission()) {
                    UpTunnel.addCount(100760);
                } else {
                    UpTunnel.addCount(100761);
                }
            }
        } else {
            UpTunnel.addCount(100758);
        }
    }

    public void updateNaviStatus(boolean isNavi) {
        if (LogConfig.DEBUG) {
            ALLog.d("locprovider", "updateNaviStatus:" + isNavi);
        }
        // Passed straight to the engine on the caller's thread, like the next two setters.
        engine.setEnabled(isNavi);
    }

    public void updateTestServer(boolean isTest) {
        if (LogConfig.DEBUG) {
            ALLog.d("locprovider", "updateTestServer:" + isTest);
        }
        engine.setFusedEnabled(isTest);
    }

    public void updateUseHttps(boolean useHttps) {
        engine.setOnlineEnabled(useHttps);
    }

    public static LocationProvider getMainProvider() {
        return mainProvider;
    }

    public static void setMainProvider(LocationProvider provider) {
        mainProvider = provider;
    }

    /**
     * Public flag that starts true and is cleared by the first updateConfig call.
     */
    public boolean mNeedUpdateAosParam = true;

    /**
     * The main listener gets every location while fromMain is set; the third listener only while
     * fromThird is set and it is non-null, so both may receive the same object.
     */
    private void dispatchLocation(AmapLocation location) {
        if (fromMain) {
            mainListener.onLocationChanged(location);
        }
        if (fromThird) {
            if (thirdListener != null) {
                thirdListener.onLocationChanged(location);
            }
        }

        // GPS locations of type 0 are counted once per delivery: attributed to the main caller if
        // fromMain is set, otherwise to the third party, with process and drive-navigation state
        // choosing the counter.
        if (location != null && "gps".equals(location.getProvider()) && location.getType() == 0) {
            //高德地图
            if (fromMain) {
                UpTunnel.addCount(MessageCenter.isMainProcess() ?
                        102214 :
                        102209);
                if (MessageCenter.onDriveNavi()) {
                    UpTunnel.addCount(MessageCenter.isMainProcess() ?
                            102314 :
                            102309);
                }//第三方
            } else if (fromThird) {
                UpTunnel.addCount(MessageCenter.isMainProcess() ?
                        102216 :
                        102217);
                if (MessageCenter.onDriveNavi()) {
                    UpTunnel.addCount(MessageCenter.isMainProcess() ?
                            102316 :
                            102317);
                }
            }
        }
    }

    /**
     * add LocalSemantic to a location
     */
    private void addLocalSemanticTo(AmapLocation location) {
        LocalSemantic currentSemantic = MessageCenter.getLastLocalSemantic();
        // Without a last local semantic the location's semantics are left untouched.
        if (location == null || currentSemantic == null) {
            return;
        }

        try {
            String locationSemantics = location.getSemantics();

            JSONArray semanticsArray;

            // An empty string and "{}" are both treated as having no semantics.
            if (TextUtils.isEmpty(locationSemantics)
                    || locationSemantics.equals("{}")) {
//                正常定位数据里没有语义信息，新建一个
                semanticsArray = new JSONArray();
            } else {
//                正常定位里有语义信息时，移除第一条source不为0的语义
                semanticsArray = new JSONArray(locationSemantics);
                // Only the first entry whose source is not 0 is removed, and a missing source
                // counts as 0. For [{"source":0},{"source":3}] the second entry is dropped and the
                // new one appended.
                int localIndex = -1;
                for (int i = 0; i < semanticsArray.length(); ++i) {
                    JSONObject perSemaObject = semanticsArray.optJSONObject(i);
                    if (perSemaObject.optInt("source", 0) != 0) {
                        localIndex = i;
                        break;
                    }
                }

                if (localIndex != -1) {
                    semanticsArray.remove(localIndex);
                }
            }

//            put message center's semantic
            JSONObject mcSemaObject = new JSONObject();
            mcSemaObject.put("source", currentSemantic.source);
            mcSemaObject.put("scenes", currentSemantic.scene);
            semanticsArray.put(mcSemaObject);
            location.setSemantics(semanticsArray.toString());
        } catch (Exception e) {
            // Because setSemantics runs last, a JSON failure leaves the location's semantics
            // unchanged.
            ALLog.e("locprovider", e);
        }

        if(LogConfig.DEBUG){
            ALLog.d("locprovider", "addLocalSemantic:" + location.getSemantics());
        }

    }

    /**
     * 根据定位结果计算最新的定位优先级
     */
    private void computePriority(AmapLocation location) {
        // Once an indoor location sets MAX_VALUE, it holds until priorityTask resets the window.
        if (priority == Integer.MAX_VALUE) {
            return;
        }
        // Indoor locations skip both branches and keep MAX_VALUE.
        int current = Integer.MAX_VALUE;
        String provider = location.getProvider();
        // 室内定位保持最大值
        if ("gps".equals(provider)) {
            current = 5;
        } else if (!"indoor".equals(provider)) {
            if (location instanceof AmapLocationNetwork) {
                // Network locType maps 1 to 4, 4 to 3, 3 to 2, 2 to 1 and any other value to 0.
                int locType = ((AmapLocationNetwork) location).getLocType();
                if (locType == 1) {
                    current = 4;
                } else if (locType == 2) {
                    current = 1;
                } else if (locType == 3) {
                    current = 2;
                } else if (locType == 4) {
                    current = 3;
                } else {
                    current = 0;
                }
            } else {
                current = 0;
                ALLog.w("locprovider", "unknow provider " + provider);
            }
        }

        // Keeps the highest value since the last reset: network locType 2 gives 1, a later gps fix
        // raises it to 5, and a later locType 1 (4) does not lower it.
        if (priority < current) {
            priority = current;
        }
    }

    private void dispatchProviderDisabled(String provider) {
        if (fromMain) {
            mainListener.onProviderDisabled(provider);
        }
        if (fromThird) {
            if (thirdListener != null) {
                thirdListener.onProviderDisabled(provider);
            }
        }
    }

    private void dispatchProviderEnabled(String provider) {
        if (fromMain) {
            mainListener.onProviderEnabled(provider);
        }
        if (fromThird) {
            if (thirdListener != null) {
                thirdListener.onProviderEnabled(provider);
            }
        }
    }

    /**
     * 分发状态
     */
    private void dispatchStatusChanged(String provider, int status) {
        if (fromMain) {
            mainListener.onStatusChanged(provider, status);
        }
        if (fromThird) {
            if (thirdListener != null) {
                thirdListener.onStatusChanged(provider, status);
            }
        }
    }

    /**
     * 请求定位
     *
     * @param type           定位类型[网络、GPS、所有]
     * @param interval       定位间隔
     * @param distance       定位间隔(米)[独立使用无意义]
     * @param singleLocation 是否只定位一次
     */
    private void requestLocation(final int type, final long interval, final float distance, final boolean singleLocation) {
        // Checked on the caller's thread, so bad types throw to the caller: 5 (GPS plus INDOOR)
        // passes, while 4 and 8 throw.
        if (type < TYPE_NONE || type > TYPE_ALL) {
            throw new IllegalArgumentException(StringUtils.appendInt("wrong location type:", type));
        }

        if (type == TYPE_INDOOR) {
            throw new IllegalArgumentException("type indoor is not used alone");
        }

        // The change itself runs on the handler thread, which is where type, interval, distance,
        // active and priority are written.
        handler.post(new Runnable() {
            public void run() {
                // A request identical to the last applied one is ignored, so it neither restarts
                // the locators nor resets the priority window.
                if (type == LocationProvider.this.type &&
                        interval == LocationProvider.this.interval &&
                        distance == LocationProvider.this.distance) {
                    if (LogConfig.DEBUG) {
                        ALLog.d("locprovider", "requestLocationUpdates-run-\u53c2\u6570\u65e0\u53d8\u5316");
                    }
                    return;
                }
                // TYPE_NONE clears active so priorityTask stops at its next run.
                if (type == TYPE_NONE) {
                    active = false;
                    if (engine != null) {
                        engine.stopLocators();
                    }
                } else {
                    active = true;

                    // 重置优先级
                    priority = -1;
                    // Reposting restarts the 5 s window from the new request.
                    handler.removeCallbacks(priorityTask);
                    handler.postDelayed(priorityTask, 5000);

                    if (engine != null) {
                        engine.startLocators(type, interval);
                    }
                }

                // Stored after applying so the next request is compared with what now runs.
                LocationProvider.this.type = type;
                LocationProvider.this.interval = interval;
                LocationProvider.this.distance = distance;
            }
        });
    }

    /**
     * 停止定位
     */
    private void removeUpdates() {
        if (LogConfig.DEBUG) {
            ALLog.d("locprovider", "removeUpdates");
        }
        // Clearing first drops the timeout, the priority task and any still-queued request, so an
        // earlier request cannot run after this stop.
        handler.removeCallbacksAndMessages(null);
        requestLocation(TYPE_NONE, 0, 0, false);
        FusionStateHolder.getInstance().stop();
    }

}
