/*
 * Drives a native GNSS positioning engine from a dedicated worker looper. init() starts that
 * thread, reads cloud settings, restores the stored model settings and initializes the native
 * locator, which sets initialized. startLocation() loads the diff-data plugin if needed and then
 * runs statusCheckTask every 10 seconds; that task starts or stops the engine depending on how
 * fresh the last map-match is and on its road class. While the engine runs, raw fixes,
 * measurements, sensor samples and diff data are fed to native and optionally queued in
 * recordBuffer, and native results come back through softListener, gain GCJ-02 coordinates and
 * extra attributes, and are reported. The handler field is shared by all tasks, and release()
 * nulls it first so that later postTask and retry calls do nothing.
 */
package com.amap.api.services.network;

import com.amap.ams.jni.gnss.NativeGnssLocator;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.GlobalStorageSync;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.coord.OffsetVersion3;
import com.amap.location.support.fusion.RemoteProcessHelper;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.icecream.PluginClassLoader;
import com.amap.location.support.location.AbstractLocator;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.model.ModelLoader;
import com.amap.location.support.rtk.EphemerisListener;
import com.amap.location.support.rtk.EphemerisManager;
import com.amap.location.support.rtk.diffgnss.IDiffDataCallback;
import com.amap.location.support.rtk.diffgnss.IDiffGnssDataProvider;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;
import com.amap.location.type.location.Location;
import com.amap.location.type.location.LocationMatch;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public final class GnssSoftLocator extends AbstractLocator {
    /**
     * Set once in the constructor to the inner storage path plus /gnss; initNativeLocator extracts
     * the model under gnssDir/model/hd and passes gnssDir to the native init.
     */
    public final String gnssDir;

    private static final String TAG = "GnssSoftLocator";

    /**
     * Worker looper, assigned when the worker thread is prepared; the ephemeris, location and
     * measurement listeners are registered on it, so they run on the same thread as the posted
     * tasks.
     */
    public AmapLooper looper;
    /**
     * Handler on the worker looper through which every task is posted. Tasks copy it to a local
     * before use because release() sets it to null, after which posts are silently dropped.
     */
    public AmapHandler handler;
    // callback thread
    public AmapHandlerThread callbackThread;
    /**
     * Created lazily on callbackThread's looper when the engine starts, and only if the callback
     * thread exists; stopInner resets it to null so the next start registers the sensor listener
     * again.
     */
    public AmapHandler sensorHandler;

    public AmapHandlerThread workerThread;

    /**
     * True only after NativeGnssLocator.init returned 0. startLocation and stopLocation do nothing
     * while it is false, and a failed native start or release() clears it.
     */
    public boolean initialized;
    /**
     * Cloud key sensor; it keeps its current value when the key is absent, which is false on the
     * first init. It decides whether the sensor callback thread is created.
     */
    public boolean sensorEnabled;
    /**
     * Cloud key report, default true; when false, isLinkUnstable returns false without looking at
     * the map-match.
     */
    public boolean reportEnabled;
    public ModelLoader modelLoader;
    /**
     * Created on the first plugin load attempt and reused across retries.
     */
    public PluginClassLoader<IDiffGnssDataProvider> diffLoader;
    /**
     * Key of the last ephemeris handed to native; together with ephemerisLoaded (whether
     * updateEphemeris returned 1) it decides whether onChange must send the ephemeris again.
     */
    public String ephemerisKey;
    public boolean ephemerisLoaded;
    /**
     * In isLinkUnstable, a link score of zero or above this value counts as unstable. It starts at
     * 0, and cloud key score overrides it.
     */
    public int minScore;
    /**
     * Most recent gps-provider fix; staleLocationTask resends it to the diff provider.
     */
    public AmapLocation lastLocation;

    // 道路等级列表,以#分隔,首尾加#方便查询
    public String matchRoadClasses;
    /**
     * Road classes in the same #-delimited form, taken from cloud key highwayClass; an empty value
     * disables the scene detection in gnssLocationListener.
     */
    public String highwayClass;
    /**
     * Starting at true means the first match outside highwayClass reports scene change 1.
     */
    public boolean highwayFlag = true; // 默认高速公路

    /**
     * Cloud key logLevel, default 3. Above 0, native results are recorded and the record buffer
     * starts; above 1, raw fixes, measurements, diff data and ephemeris text are queued too; above
     * 2, binary sensor records are written as well.
     */
    public int logLevel;
    /**
     * Created in the worker init callback; the listeners dereference it without a null check, so
     * they rely on that init having completed.
     */
    public RecordBuffer recordBuffer;

    // 软定位的gnss状态 -1:未启动 0:已启动 其他:启动失败
    public int gnssState = -1;
    // 原生定位回调
    public final SoftLocationListener softListener = new SoftLocationListener();

    /**
     * Counts consecutive plugin loads that returned no provider. After three, pluginLoadTask stops
     * trying, and a successful load resets it to 0.
     */
    public int diffLoadFailures;
    /**
     * Starts at -1 and is passed as the status argument of every host data report.
     */
    public int diffStatusCode = -1;
    /**
     * Elapsed-realtime ms and the linkType,linkScore pair of the last road-match event; they
     * throttle that event to changes or to once every 30 seconds.
     */
    public long lastReportTime;
    public String lastReportKey;

    // 动态加载插件
    public final Runnable pluginLoadTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Nothing reschedules this task, so after a failure the next attempt only happens
                // on a later startLocation call.
                if (diffLoadFailures < 3) {
                    // Cloud key rtk_type_soft defaults to amap. An empty value skips the plugin
                    // entirely, and since statusCheckTask is then never posted, the engine does
                    // not start.
                    String loaderMode = AmapCloudManager.getInstance().getCloud("rtk_type_soft", "amap");
                    if (TextUtils.isEmpty(loaderMode)) {
                        return;
                    }
                    if (diffLoader == null) {
                        diffLoader = new PluginClassLoader<>("diff");
                    }
                    IDiffGnssDataProvider diffGnssDataProvider = diffLoader.getPluginLoader("proxy");
                    if ((diffGnssDataProvider != null)) {
                        // Registers the provider globally, gives it diffDataCallback for incoming
                        // corrections, then starts the 10-second status loop.
                        AmapContext.initDiffGnssDataProvider(diffGnssDataProvider);
                        AmapContext.getDiffGnssDataProvider().init(diffDataCallback);
                        postTask(statusCheckTask);
                        diffLoadFailures = 0;
                    } else {
                        ALLog.w(TAG, "diff loader fail:" + loaderMode);
                        diffLoadFailures ++ ;
                    }
                }
            } catch (Throwable e) {
                ALLog.e(TAG, e);
            }
        }
    };
    public final Runnable statusCheckTask = new Runnable() {
        @Override
        public void run() {
            // The engine runs only while the latest map-match is under 65 seconds old and its road
            // class is listed in matchRoadClasses; in every other case stopInner tears things
            // down, which has no effect when gnssState is not 0.
            LocationMatch lastMatch = MessageCenter.getLastLocationMatch();
            ALLog.i(TAG, "rtk status:"
                    + (lastMatch == null ? "no loc" : (int) lastMatch.getRoadClass() + "#"
                    + lastMatch.getLocationUtcTime() + "#" + matchRoadClasses));
            if (lastMatch == null
                    || (AmapContext.getPlatformStatus().getCurrentTimeMillis()
                    - lastMatch.getLocationUtcTime()) >= 65 * 1000) {
                // 没有匹配结果或已超过65秒,停止
                stopInner(GnssSoftLocator.this);
            } else {
                // 道路等级匹配时启动
                if (matchRoadClasses != null
                        && matchRoadClasses.contains("#" + (int) lastMatch.getRoadClass() + "#")) {
                    //开始调用
                    if (gnssState == 0) {
                        ALLog.i(TAG, "start already ");
                    } else {
                        // start() returns 0 on success. Any other code stays in gnssState, clears
                        // initialized and is reported with prefix 2, and since gnssState is still
                        // not 0, the next check 10 seconds later calls start() again.
                        gnssState = NativeGnssLocator.start();
                        UpTunnel.reportEvent(102132, ("2#" + gnssState).getBytes());
                        if (gnssState != 0) {
                            initialized = false;
                        } else {
                            // Asks for fixes at a minimum interval of 1000, then registers the
                            // ephemeris, location and measurement callbacks on the worker looper.
                            gnssLocationListener.setName(TAG);
                            gnssLocationListener.setMinTime(1000);
                            EphemerisManager.getInstance().addListener(ephemerisListener, looper);
                            AmapContext.getSignalManager().getGnss().requestGnssUpdates(gnssLocationListener, looper);
                            AmapContext.getSignalManager().getGnss().registerGnssMeasurementsCallback(gnssMeasurementListener, looper);
                            // Sensors are registered only when the callback thread exists
                            // (sensorEnabled at init) and only once per start, because stopInner
                            // clears sensorHandler.
                            if (callbackThread != null && sensorHandler == null) {
                                sensorHandler = AmapContext.getHandlerThreadManager().createHandler(callbackThread.getAmapLooper(), null);
                                // Two sensor types are registered with otherwise identical
                                // arguments; their samples arrive on the callback thread, not on
                                // the worker.
                                AmapContext.getSignalManager().getSensor().registerListener(sensorListener, 1, 1, 0, sensorHandler);
                                AmapContext.getSignalManager().getSensor().registerListener(sensorListener, 16, 1, 0, sensorHandler);
                            }
                            // 日志记录
                            if (logLevel > 0) {
                                // Starts a new record session: flushing begins 2 seconds from now,
                                // and the session id joins wall-clock and elapsed time with an
                                // underscore, e.g. 5000_1200. This is skipped if the buffer is
                                // already running or has no handler.
                                RecordBuffer buffer = recordBuffer;
                                if (!buffer.running) {
                                    AmapHandler bufferHandler = buffer.handler;
                                    if (bufferHandler != null) {
                                        bufferHandler.removeCallbacks(buffer.flushTask);
                                        buffer.handler.postDelayed(buffer.flushTask, 2000L);
                                        RecordSession.id = AmapContext.getPlatformStatus().getCurrentTimeMillis() + "_"
                                                + AmapContext.getPlatformStatus().getElapsedRealtime();
                                        buffer.count = 0;
                                        buffer.running = true;
                                    }
                                }
                            }
                            // diff provider
                            if (AmapContext.getDiffGnssDataProvider() != null) {
                                AmapContext.getDiffGnssDataProvider().start();
                            }
                            ALLog.i(TAG, " is startInner");
                        }
                    }
                } else {
                    stopInner(GnssSoftLocator.this);
                }
            }

            //每10s唤醒一次
            AmapHandler currentHandler = handler;
            if (currentHandler != null) {
                currentHandler.postDelayed(statusCheckTask, 10 * 1000);
            }
        }
    };

    public final Runnable ephemerisUpdateTask = new Runnable() {
        @Override
        public void run() {
            // Retries the native ephemeris update for the current key every 2 seconds until
            // updateEphemeris returns 1 or the handler is gone; with an empty key it keeps
            // rescheduling for as long as nothing is loaded.
            if (!TextUtils.isEmpty(ephemerisKey)) {
                ephemerisLoaded = (NativeGnssLocator.updateEphemeris(ephemerisKey) == 1);
            }

            if (!ephemerisLoaded) {
                AmapHandler currentHandler = handler;
                if (currentHandler != null) {
                    currentHandler.postDelayed(ephemerisUpdateTask, 2 * 1000);
                }
            }
        }
    };
    public final EphemerisListener ephemerisListener = new EphemerisListener() {
        @Override
        public void onChange(String key, String text) {
            // Empty keys are ignored. A key that is already loaded is not sent again, while a new
            // key or an earlier failure triggers an immediate update.
            if (TextUtils.isEmpty(key)) {
                return;
            }

            if (!key.equals(ephemerisKey) || !ephemerisLoaded) {
                try {
                    ephemerisLoaded = (NativeGnssLocator.updateEphemeris(key) == 1);
                    if (!ephemerisLoaded) {
                        AmapHandler currentHandler = handler;
                        if (currentHandler != null) {
                            // On failure the pending retry is removed before a new one is posted,
                            // so only one 2-second retry is queued at a time.
                            currentHandler.removeCallbacks(ephemerisUpdateTask);
                        }
                        AmapHandler retryHandler = handler;
                        if (retryHandler != null) {
                            retryHandler.postDelayed(ephemerisUpdateTask, 2 * 1000);
                        }
                    }
                } catch (Throwable e) {
                    ALLog.d(e);
                }
            }
            if (logLevel > 1) {
                // At logLevel above 1, appends the text with its wall-clock and elapsed times in
                // the form text&now#elapsed#, e.g. abc&5000#1200#.
                RecordBuffer buffer = recordBuffer;
                long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                long elapsed = AmapContext.getPlatformStatus().getElapsedRealtime();
                try {
                    buffer.ephemerisLog.append(text).append("&").append(now).append("#").append(elapsed)
                            .append("#");
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
            // The key is stored even when loading failed, so ephemerisUpdateTask retries this key,
            // and a later onChange with the same key still retries because ephemerisLoaded is
            // false.
            ephemerisKey = key;
            ALLog.i(TAG, "Ephemeris load:" + ephemerisLoaded + ", " + key);
        }
    };

    public final AmapLocationListener gnssLocationListener = new AmapLocationListener() {
        @Override
        public void onLocationChanged(AmapLocation location) {
            // The original fix is recorded unless a scene change needs a tagged copy.
            Location recordLocation = location;
            if (location == null) {
                ALLog.d(TAG, "loc is null");
                return;
            }
            location.getDiagnosisType();
            // Only gps-provider fixes go further; fixes from other providers are logged and
            // dropped.
            if (!location.getProvider().equals("gps")) {
                ALLog.d(TAG, "loc provider:" + location.getProvider());
                return;
            }
            lastLocation = location;
            // Forwards position, motion and the accuracy values to native, then passes the same
            // fix to the diff provider if one is loaded.
            NativeGnssLocator.sendGnssLocation(location.getLocationUtcTime(),
                    location.getLocationTickTime(), location.getLatitude(),
                    location.getLongitude(), location.getAltitude(), location.getSpeed(),
                    location.getBearing(), location.getAccuracy(),
                    location.getVerticalAccuracyMeters(),
                    location.getSpeedAccuracyMetersPerSecond(),
                    location.getBearingAccuracyDegrees());
            if (AmapContext.getDiffGnssDataProvider() != null) {
                AmapContext.getDiffGnssDataProvider().sendLocation(location);
            }

            // 判断是否在RC场景
            int sceneChanged = 0;
            LocationMatch lastMatch = MessageCenter.getLastLocationMatch();
            if (lastMatch != null && !TextUtils.isEmpty(highwayClass)) {
                boolean contains = highwayClass.contains("#" + (int) lastMatch.getRoadClass() + "#");
                if (highwayFlag && !contains) {
                    sceneChanged = 1;
                } else if (!highwayFlag && contains) {
                    sceneChanged = 2;
                }
                highwayFlag = contains;
            }
            if (sceneChanged > 0) {
                // Native is told about the change, and the recorded copy gets subType code*1000
                // (1000 or 2000), so the original fix object keeps its subType.
                NativeGnssLocator.sendRCscene(sceneChanged);
                recordLocation = new AmapLocation(location);
                recordLocation.setSubType(sceneChanged * 1000);
                ALLog.i(TAG, "rc changed:" + recordLocation.getSubType() + "#" + location.getSubType());
            }

            // 记录定位结果
            if (logLevel > 1) {
                // Bounded queue: one entry is dropped from the front when size exceeds capacity
                // before adding, so it holds at most capacity+1 items. Every producer here locks
                // on items.
                Holder record = new Holder<>();
                record.value = recordLocation;
                RecordBuffer.RecordQueue queue = recordBuffer.locationRecords;
                synchronized (queue.items) {
                    if (queue.items.size() > queue.capacity) {
                        queue.items.remove(0);
                    }
                    queue.items.add(record);
                }
            }

            // 60秒内无新定位时补发
            AmapHandler currentHandler = handler;
            if (currentHandler != null) {
                currentHandler.removeCallbacks(staleLocationTask);
            }
            AmapHandler delayHandler = handler;
            if (delayHandler != null) {
                delayHandler.postDelayed(staleLocationTask, 60 * 1000);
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

    public final Runnable staleLocationTask = new Runnable() {
        @Override
        public void run() {
            // Runs once after 60 seconds without fixes and does not reschedule itself.
            // lastLocation is resent only if its UTC time is under 2 minutes old: a fix 90 seconds
            // old is resent, one 130 seconds old is not.
            AmapLocation location = lastLocation;
            if (location != null) {
                try {
                    long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                    // 两分钟内的才补发
                    if ((now - location.getLocationUtcTime()) < 2 * 60 * 1000) {
                        if (AmapContext.getDiffGnssDataProvider() != null) {
                            AmapContext.getDiffGnssDataProvider().sendLocation(location);
                        }
                        ALLog.d(TAG, "超时补发Gnss");
                    }
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        }
    };

    public final AmapGnssMeasurementListener gnssMeasurementListener = new AmapGnssMeasurementListener() {
        @Override
        public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> measurements, AmapGnssClock clock) {
            // Copies the list into an array for native along with the elapsed time at receipt; the
            // same elapsed time stamps the recorded entry.
            AmapGnssMeasurement[] items = new AmapGnssMeasurement[measurements.size()];
            long elapsedTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            NativeGnssLocator.sendRawMeasurement(measurements.toArray(items), clock, elapsedTime);
            UpTunnel.addCount(102203);
            if (logLevel > 1) {
                // The record holds the list and clock objects passed in, not copies of them.
                DataRecord record = new DataRecord<>();
                record.time = elapsedTime;
                record.first = measurements;
                record.second = clock;
                RecordBuffer.RecordQueue queue = recordBuffer.measureRecords;
                synchronized (queue.items) {
                    if (queue.items.size() > queue.capacity) {
                        queue.items.remove(0);
                    }
                    queue.items.add(record);
                }
            }
        }

        @Override
        public void onStatusChanged(int status) {

        }
    };
    public final AmapSensorEventListener sensorListener = new AmapSensorEventListener() {

        // Binary sensor log writer owned by this listener; its flush is throttled to once per
        // second of wall-clock time.
        public final SensorRecorder recorder = new SensorRecorder();

        @Override
        public void onSensorChanged(int sensorType, int accuracy, long timestamp, float[] values) {
            // Only the first three values go to native, so every sample is expected to carry at
            // least three.
            NativeGnssLocator.sendSensor(sensorType, values[0], values[1], values[2], timestamp);
            if (logLevel > 2) {
                SensorRecorder sensorRecorder = recorder;
                try {
                    // 按小端依次写入类型、时间、数值个数和数值
                    long elapsedTime = AmapContext.getPlatformStatus().getElapsedRealtime();
                    // Each record is 2 bytes of type, 8 of elapsed realtime, 8 of event timestamp,
                    // 1 of value count, then 4 per float; a three-value sample takes 2+8+8+1+12 =
                    // 31 bytes. Only the low 16 bits of the type and the low 8 bits of the count
                    // are kept.
                    byte[] typeBytes = new byte[2];
                    for (int i = 0; i < 2; i++) {
                        typeBytes[i] = (byte) (sensorType >> i * 8 & 0xff);
                    }
                    sensorRecorder.stream.write(typeBytes, 0, 2);
                    byte[] elapsedBytes = new byte[8];
                    for (int i = 0; i < 8; i++) {
                        elapsedBytes[i] = (byte) (int) (0xffL & elapsedTime >> i * 8);
                    }
                    sensorRecorder.stream.write(elapsedBytes, 0, 8);
                    byte[] timestampBytes = new byte[8];
                    for (int i = 0; i < 8; i++) {
                        timestampBytes[i] = (byte) (int) (timestamp >> i * 8 & 0xffL);
                    }
                    sensorRecorder.stream.write(timestampBytes, 0, 8);
                    byte[] countBytes = {(byte) (values.length >> 0 & 0xff)};
                    sensorRecorder.stream.write(countBytes, 0, 1);
                    for (float value : values) {
                        int bits = Float.floatToIntBits(value);
                        byte[] valueBytes = new byte[4];
                        for (int i = 0; i < 4; i++) {
                            valueBytes[i] = (byte) (bits >> i * 8 & 0xff);
                        }
                        sensorRecorder.stream.write(valueBytes, 0, 4);
                    }
                    long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                    // Flushes when at least 1000 ms have passed since the last flush, then
                    // restarts the interval from now.
                    if (now - sensorRecorder.lastFlushTime >= 1000L) {
                        sensorRecorder.flush();
                        sensorRecorder.lastFlushTime = now;
                    }
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        }

        @Override
        public void onAccuracyChanged(int sensorType, int accuracy) {

        }
    };
    public final IDiffDataCallback diffDataCallback = new IDiffDataCallback() {
        @Override
        public void onDataReport(int type, byte[] data, int len, String content) {
            // Null data or a non-positive length is ignored entirely, including the host report.
            if (data != null && len > 0) {
                // 发送给native
                postTask(new DiffDataSender(type, data, len, content));
                if (logLevel > 1) {
                    RecordBuffer buffer = recordBuffer;
                    if (len > 0) {
                        DataRecord record = new DataRecord<>();
                        record.first = type;
                        // The array itself is recorded when it is no longer than len; otherwise
                        // only its first len bytes are copied, e.g. a 4096-byte buffer with len
                        // 300 records a 300-byte copy.
                        if (data.length <= len) {
                            record.second = data;
                        } else {
                            byte[] copy = new byte[len];
                            for (int i = 0; i < len; i++) {
                                copy[i] = data[i];
                            }
                            record.second = copy;
                        }
                        RecordBuffer.RecordQueue queue = buffer.diffRecords;
                        synchronized (queue.items) {
                            if (queue.items.size() > queue.capacity) {
                                queue.items.remove(0);
                            }
                            queue.items.add(record);
                        }
                    }
                }
                ALLog.d(TAG, "差分数据回调 类型：" + type
                        + ", 数据长度:" + data.length
                        + ", 读取长度:" + len
                        + ", 配置:" + content);
                // Each accepted chunk also tells the host listener its type, together with
                // diffStatusCode.
                if (RemoteProcessHelper.getStatusListener() != null) {
                    RemoteProcessHelper.getStatusListener().onDataReport("diff_data_report", type, diffStatusCode, null);
                }
            }
        }
    };

    /**
     * Creates the gnss directory under inner storage if it does not exist yet.
     */
    public GnssSoftLocator() {
        gnssDir = FileUtils.getInnerStoragePath() + "/gnss";
        if (!new File(gnssDir).exists()) {
            new File(gnssDir).mkdirs();
        }
    }

    @Override
    public void init() {
        // initialized is set later on the worker thread, not here, so this check only stops calls
        // made after native init has succeeded.
        if (initialized) {
            return;
        }
        // The looper-prepared callback runs on the new worker thread, so looper and handler are
        // assigned before any task can be posted.
        workerThread = AmapContext.getHandlerThreadManager().createHandlerThread("GnssSoftLocator",
                10, new OnLooperPrepared() {
                    @Override
                    public void onAmapLooperPrepared(AmapLooper amapLooper) {
                        looper = amapLooper;
                        handler = AmapContext.getHandlerThreadManager().createHandler(amapLooper, null);

                        try {
                            //云控配置
                            JSONObject json = AmapCloudManager.getInstance().getCloud("ams_gnss", new JSONObject());
                            boolean nacEnabled = json.optBoolean("nac", true);
                            logLevel = json.optInt("logLevel", 3);
                            reportEnabled = json.optBoolean("report", true);
                            matchRoadClasses = json.optString("matchRoadClass", "#0#1#2#3#4#5#6#7#8#9#10#-1#");
                            highwayClass = json.optString("highwayClass", "");
                            minScore = json.optInt("score", minScore);
                            sensorEnabled = json.optBoolean("sensor", sensorEnabled);

                            recordBuffer = new RecordBuffer(looper);
                            modelLoader = new GnssModelLoader(looper);

                            //模型配置
                            long timestamp = 0;
                            String content = "";

                            //云控开启时下载模型
                            if (nacEnabled) {
                                AmapHandler currentHandler = handler;
                                if (currentHandler != null) {
                                    // The model download starts 5 seconds after init, and
                                    // GnssModelLoader.parseContext stores validity#content for the
                                    // next init.
                                    currentHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            modelLoader.toDownLoad();
                                        }
                                    }, 5000);
                                }

                                // Stored settings are read only when nac is on. Newlines become
                                // semicolons, so e.g. 3600#a\nb gives timestamp 3600 and content
                                // a;b. A blank or non-numeric validity gives -1, and anything
                                // after a second # is dropped.
                                String storageContent = GlobalStorageSync.getString(
                                        "ams_gnss_settings", "");
                                storageContent = storageContent.replace("\n", ";");
                                if (!TextUtils.isEmpty(storageContent)) {
                                    String[] pair = storageContent.split("#");
                                    if (pair.length > 1) {
                                        String time = pair[0].trim();
                                        try {
                                            if (!TextUtils.isEmpty(time)) {
                                                timestamp = Long.parseLong(time);
                                            } else {
                                                timestamp = -1;
                                            }
                                        } catch (Exception e) {
                                            ALLog.d(e);
                                            timestamp = -1;
                                        }
                                        content = pair[1];
                                    }
                                }
                            }

                            // The native init result is reported as 1#timestamp&content&code,
                            // where code is -999 if initialization threw before native returned.
                            int initCode = initNativeLocator(GnssSoftLocator.this,
                                    content);
                            UpTunnel.reportEvent(102132, ("1#" + timestamp + "&" + content + "&" + initCode).getBytes());
                        } catch (Throwable e) {
                            ALLog.e(TAG, e);
                        }
                    }
                });
        workerThread.start();
    }

    @Override
    public boolean isRunning() {
        return hasStart();
    }

    @Override
    public void startLocation() {
        // Requires a successful native init. Any previous data file is closed and a new one is
        // opened, named Data- plus the 14-digit local time plus .txt.
        if (!initialized) {
            ALLog.e(TAG, "not init");
            return;
        }

        if (DataFileLogger.current != null) {
            DataFileLogger.current.close();
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        DataFileLogger.current = new DataFileLogger("Data-"
                + formatter.format(System.currentTimeMillis()) + ".txt");

        // Without a diff provider, the plugin load runs first and starts the status loop itself;
        // otherwise the loop starts directly.
        if (AmapContext.getDiffGnssDataProvider() == null) {
            postTask(pluginLoadTask);
        } else {
            postTask(statusCheckTask);
        }
    }

    @Override
    public void stopLocation() {
        if (!initialized) {
            ALLog.e(TAG, "not init");
            return;
        }

        // Cancels the pending status check first so it cannot restart the engine, then runs
        // stopInner on the worker thread so the teardown is ordered with the other tasks.
        AmapHandler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacks(statusCheckTask);
        }
        postTask(new Runnable() {
            @Override
            public void run() {
                stopInner(GnssSoftLocator.this);
            }
        });
    }

    /**
     * Returns true when reporting is on and the map-match is missing, 5 seconds old or more,
     * scored 0 or above minScore, or throws; only a fresh match scoring 1 to minScore returns
     * false and logs its id and score. E.g. with minScore 3, score 2 is stable and score 4 is not.
     */
    public boolean isLinkUnstable() {
        if (!reportEnabled) {
            return false;
        }
        LocationMatch locationMatch;
        try {
            locationMatch = MessageCenter.getLastLocationMatch();
            // 仅对5秒以内的匹配信息进行判断
            if (locationMatch == null || (AmapContext.getPlatformStatus().getCurrentTimeMillis()
                    - locationMatch.getLocationUtcTime()) >= 5 * 1000) {
                return true;
            }
            int score = locationMatch.getLinkScore();
            if (score == 0 || score > minScore) {
                return true;
            }
        } catch (Throwable e) {
            ALLog.d(e);
            return true;
        }
        try {
            ALLog.i(TAG, "Id:" + locationMatch.getLinkId()
                    + ",score:" + locationMatch.getLinkScore());
        } catch (Throwable e) {
            ALLog.d(e);
        }
        return false;
    }

    /**
     * 停止(内部用)
     *
     * @param locator 实例
     */
    public static void stopInner(final GnssSoftLocator locator) {
        // Has effect only while the engine runs (gnssState 0), so repeated calls, or calls before
        // any start, do nothing. It stops the diff stream, ephemeris retries and listener, sensors
        // and GNSS callbacks, then native, and resets gnssState to -1 so the next status check can
        // start again.
        if (locator.gnssState == 0) {
            if (AmapContext.getDiffGnssDataProvider() != null) {
                AmapContext.getDiffGnssDataProvider().stop();
            }
            AmapHandler currentHandler = locator.handler;
            if (currentHandler != null) {
                currentHandler.removeCallbacks(locator.ephemerisUpdateTask);
            }
            EphemerisManager.getInstance().removeListener(locator.ephemerisListener);
            // Clearing this makes the next onChange reload the ephemeris even when the key is
            // unchanged.
            locator.ephemerisLoaded = false;
            AmapContext.getSignalManager().getSensor().unregisterListener(locator.sensorListener);
            locator.sensorHandler = null;
            AmapContext.getSignalManager().getGnss().unregisterGnssMeasurementsCallback(locator.gnssMeasurementListener);
            AmapContext.getSignalManager().getGnss().removeGnssUpdates(locator.gnssLocationListener);
            NativeGnssLocator.stop();
            locator.gnssState = -1;

            // Stops flushing and marks the buffer idle so the next start begins a new session;
            // recordBuffer must already exist here.
            RecordBuffer buffer = locator.recordBuffer;
            if (buffer.running) {
                // 停止日志记录
                AmapHandler bufferHandler = buffer.handler;
                if (bufferHandler != null) {
                    bufferHandler.removeCallbacks(buffer.flushTask);
                    buffer.running = false;
                }
            }
            UpTunnel.reportEvent(102132, "3#".getBytes());
        }
    }

    /**
     * Posts on the worker handler, silently dropping the task when the handler is null, i.e.
     * before the worker is prepared or after release.
     */
    public void postTask(Runnable runnable) {
        AmapHandler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.post(runnable);
        }
    }

    @Override
    public void release() {
        // The handler is cleared before queuing, so new posts and retries are dropped; everything
        // already queued is removed, and a final teardown is posted on the saved handler, which
        // still reaches the worker looper.
        initialized = false;

        if (handler == null) {
            ALLog.e(TAG, "not init");
            return;
        }

        AmapHandler h = handler;
        handler = null;
        h.removeCallbacksAndMessages(null);

        h.post(new Runnable() {
            @Override
            public void run() {
                try {
                    UpTunnel.reportEvent(102132, "4#".getBytes());
                    // handler is already null here, so stopInner skips its retry removal; the
                    // earlier removeCallbacksAndMessages already cleared that task.
                    GnssSoftLocator.stopInner(GnssSoftLocator.this);
                    ephemerisLoaded = false;
                    // Native stop and destroy run even when the engine was not running.
                    NativeGnssLocator.stop();
                    NativeGnssLocator.destory();
                    if (DataFileLogger.current != null) {
                        DataFileLogger.current.close();
                        DataFileLogger.current = null;
                    }
                    // Quits the sensor callback looper, then the worker looper itself, which ends
                    // the worker thread once this task returns.
                    if (callbackThread != null && callbackThread.getAmapLooper() != null) {
                        callbackThread.getAmapLooper().quit();
                    }
                    callbackThread = null;
                    sensorHandler = null;
                    if (workerThread != null) {
                        workerThread.getAmapLooper().quit();
                    }
                } catch (Throwable e) {
                    ALLog.e(TAG, e);
                }
            }
        });
    }

    /** A native data block (type 200) goes to the host, recorded when logging. */
    public void dispatchData(GnssDataRecord record) {
        // Queued into diffRecords alongside the plugin's diff data, but only when logLevel is
        // above 1 and the buffer exists; the host listener, if present, receives record.data.
        if (logLevel > 1 && recordBuffer != null) {
            Holder<GnssDataRecord> holder = new Holder<>();
            holder.value = record;
            RecordBuffer.RecordQueue queue = recordBuffer.diffRecords;
            synchronized (queue.items) {
                if (queue.items.size() > queue.capacity) {
                    queue.items.remove(0);
                }
                queue.items.add(holder);
            }
        }
        if (RemoteProcessHelper.getStatusListener() != null) {
            RemoteProcessHelper.getStatusListener().onDataReport("ams_gnss_data", record.type, diffStatusCode, record.data);
        }
    }

    /** A native diff link status goes to the host. */
    public void dispatchStatus(GnssStatusChange change) {
        // Reported with prefix 4 followed by the code, the same prefix release() sends without a
        // code.
        UpTunnel.reportEvent(102132, ("4#" + change.statusCode).getBytes());
        if (RemoteProcessHelper.getStatusListener() != null) {
            RemoteProcessHelper.getStatusListener().onStatusChanged("ams_gnss_status", change.statusCode, 0, null);
        }
    }

    /**
     * Receives native results and handles each one on the worker thread through postTask, so
     * results that arrive after release are dropped.
     */
    public final class SoftLocationListener extends AmapLocationListener {
        public final GnssSoftLocator outer = GnssSoftLocator.this;

        @Override
        public void onLocationChanged(final AmapLocation location) {
            if (location != null) {
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String content = location.getOptContent();
                            // 扩展信息
                            String[] contents = null;
                            if (!TextUtils.isEmpty(content)) {
                                // Colon-separated fields: 0 link type, 1 link score, 2 to 4 the
                                // three DOP values, 5 satellite count, 6 longitudinal and 7
                                // lateral accuracy.
                                contents = content.split(":");
                            }
                            // Only types 14 and 15 are tagged softLoc, converted and reported;
                            // other types only feed the road-match statistics.
                            if (location.getType() == 14
                                    || location.getType() == 15) {
                                isLinkUnstable();
                                location.setSource("softLoc");
                                // Longitude is passed first, and the result is read as [lng, lat],
                                // hence index 1 for gcjlat.
                                double[] gcjLoc = OffsetVersion3.wgs84ToGcj02(location.getLongitude(), location.getLatitude());
                                location.putOptAttr("coord", "GCJ02");
                                location.putOptAttr("hasgcj", Boolean.TRUE);
                                location.putOptAttr("gcjlat", gcjLoc[1]);
                                location.putOptAttr("gcjlng", gcjLoc[0]);

                                // Needs at least 8 fields. One bad number skips the remaining
                                // attributes, while those already put stay.
                                if (contents != null && contents.length >= 8) {
                                    try {
                                        location.putOptAttr("pdop", Double.parseDouble(contents[2]));
                                        location.putOptAttr("hodp", Double.parseDouble(contents[3]));
                                        location.putOptAttr("vdop", Double.parseDouble(contents[4]));
                                        location.putOptAttr("satelliteCount", Integer.parseInt(contents[5]));
                                        location.putOptAttr("lateralAccuracy", Float.parseFloat(contents[7]));
                                        location.putOptAttr("longitudinalAccuracy", Float.parseFloat(contents[6]));
                                    } catch (Exception e) {
                                        ALLog.d(e);
                                    }
                                }

                                // 数据上报
                                report(location);

                                // 记录GNSS结果
                                if (logLevel > 0) {
                                    Holder record = new Holder<>();
                                    record.value = location;
                                    RecordBuffer.RecordQueue queue = recordBuffer.locationRecords;
                                    synchronized (queue.items) {
                                        if (queue.items.size() > queue.capacity) {
                                            queue.items.remove(0);
                                        }
                                        queue.items.add(record);
                                    }
                                }
                            }

                            // 道路匹配统计
                            try {
                                // Counts link type and score into counters offset by 102100 and
                                // 102110, e.g. type 2 and score 3 bump 102102 and 102113. The
                                // 5#type&score event goes out when the pair changes or more than
                                // 30 seconds have passed since the last event; a non-numeric field
                                // stops the statistics for that result.
                                if (contents != null && contents.length >= 2) {
                                    int linkType = Integer.parseInt(contents[0]);
                                    UpTunnel.addCount(102100 + linkType);
                                    int linkScore = Integer.parseInt(contents[1]);
                                    UpTunnel.addCount(102110 + linkScore);
                                    String reportKey = linkType + "," + linkScore;
                                    long curTime = AmapContext.getPlatformStatus().getElapsedRealtime();
                                    if (TextUtils.isEmpty(lastReportKey) || !reportKey.equals(lastReportKey)
                                            || (curTime - lastReportTime) > 30 * 1000) {
                                        UpTunnel.reportEvent(102132, ("5#" + linkType + "&" + linkScore).getBytes());
                                        lastReportTime = curTime;
                                    }
                                    lastReportKey = reportKey;
                                }
                            } catch (Exception e) {
                                ALLog.d(e);
                            }
                            ALLog.d(TAG, "loc:" + TextUtils.getLocationLog(location) + " log:" + location.getOptContent());
                        } catch (Exception e) {
                            ALLog.d(e);
                        }
                    }
                });
            }
        }

        @Override
        public void onStatusChanged(String s, int i) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }

    /**
     * Extracts the bundled model/hd asset under gnssDir (a failure is only logged), then
     * initializes native with the stored settings content. Code 0 installs softListener, gives the
     * diff callback to an existing provider, starts the sensor callback thread when sensors are
     * enabled, and sets initialized. Returns the native code, or -999 if anything threw first.
     */
    public static int initNativeLocator(GnssSoftLocator locator, String content) {
        int code = -999;
        try {
            try {
                String modelPath = locator.gnssDir + "/model/hd";
                if (!AmapContext.getPlatformStatus().releaseAssetsFile("model/hd", modelPath)) {
                    ALLog.w(TAG, "model release error");
                }
            } catch (Exception e) {
                ALLog.d(e);
            }

            code = NativeGnssLocator.init(content, locator.gnssDir);
            if (code != 0) {
                locator.initialized = false;
            } else {
                NativeGnssLocator.setAmapLocationListener(locator.softListener);
                if (AmapContext.getDiffGnssDataProvider() != null) {
                    AmapContext.getDiffGnssDataProvider().init(locator.diffDataCallback);
                }
                if (locator.sensorEnabled) {
                    // callback线程
                    locator.callbackThread = AmapContext.getHandlerThreadManager().createHandlerThread("GnssSensorCallback",
                            0, new SensorLooperCallback(locator));
                    locator.callbackThread.start();
                }
                locator.initialized = true;
            }
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        }
        return code;
    }

}
