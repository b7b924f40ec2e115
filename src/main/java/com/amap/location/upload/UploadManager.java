package com.amap.location.upload;

import com.amap.location.collect.CollectConfig;
import com.amap.location.collect.DebugFlags;
import com.amap.location.collect.crypto.CollectKeys;
import com.amap.location.collect.crypto.KeyDigest;
import com.amap.location.collect.encode.CollectEncoder;
import com.amap.location.collect.network.CollectResult;
import com.amap.location.collect.network.CollectUploader;
import com.amap.location.collect.upload.store.CollectStore;
import com.amap.location.sdk.uptunnel.UploadConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.storage.KeyValueStorer;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.support.util.PeakTimesHelper;
import com.amap.location.upload2.UploadChannel;

import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Feeds batches from the CollectStore to the controller and keeps per-day uploaded byte counts in
 * key-value storage.
 */
public class UploadManager {
    private static final String TAG = "UploadManager";

    private static final String KEY_TODAY = "today_value";
    private static final String KEY_WIFI_SIZE = "uploaded_wifi_size";
    private static final String KEY_GPRS_SIZE = "uploaded_gprs_size";
    private static final String KEY_PEAK_TIME = "collection_peaktime_key";
    private static final String KEY_RANDOM_TIME = "collection_randomtime_key";

    private AmapLooper looper;
    private KeyValueStorer storage;
    private CollectConfig config;
    private CollectStore collector;
    private CollectEncoder encoder;
    private UploadController controller;
    private UploadSourceImpl uploadSource;

    /**
     * Static, so peak times and random delay are shared by every instance and changed by
     * setPeakTimes and setRandomDelay.
     */
    private static int randomTime;
    private static int[][] peakTimes;

    private PhoneStatListener statListener = new PhoneStatListener() {
        @Override
        public void onChange(long action, JSONObject jsonObject) {
            // Only action 4 is handled here.
            if (action != getAction()) {
                return;
            }

            int networkType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
            if (DebugFlags.DEBUG) {
                ALLog.d(TAG, "网络连接状态:" + networkType);
            }

            // 0 means no network
            if (networkType != 0) {
                // The handler is read once because stop() can clear the field. Scheduling then
                // runs on the manager's handler.
                AmapHandler currentHandler = handler;
                if (currentHandler != null) {
                    currentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onNetworkChanged(UploadManager.this);
                            } catch (Throwable e) {
                                ALLog.e(TAG, e);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public long getAction() {
            return 4L;
        }
    };

    private AmapHandler handler;

    public UploadManager(AmapLooper amapLooper, CollectStore collector, CollectConfig config) {
        this.looper = amapLooper;
        this.collector = collector;
        this.config = config;
        controller = new UploadController();
        uploadSource = new UploadSourceImpl();
        encoder = new CollectEncoder();
        storage = AmapContext.getKeyValueStorerManager().create("AMAP_LOCATION_COLLECTOR");

        if (!isToday()) {
            resetTodayData();
        }

        // Reloaded from storage whenever an instance is built, replacing values set earlier.
        peakTimes = PeakTimesHelper.getPeakTimesFromSp(KEY_PEAK_TIME);
        randomTime = PeakTimesHelper.getDelayRandomTimeFromSp(KEY_RANDOM_TIME);
        if (peakTimes != null || randomTime != 0) {
            ALLog.i(TAG, "colleciton peaktime:" + Arrays.deepToString(peakTimes) + ",random" + randomTime);
        }

        if (DebugFlags.DEBUG) {
            ALLog.d(TAG, "initDataLimit dayOfYear = " + getInt(KEY_TODAY, 0) + ",wifi已上传:" + getInt(KEY_WIFI_SIZE, 0) + ",非wifi下已上传:" + getInt(KEY_GPRS_SIZE, 0));
            ALLog.d(TAG, "wifi下日限:" + config.getCacheConfig().getWifiDailyLimit() + ",wifi下单个分片大小:" + UploadSourceImpl.WIFI_UPLOAD_SIZE + ",非wifi下日限:" + config.getCacheConfig().getNonWifiDailyLimit() + ",非wifi下单个分片大小:" + UploadSourceImpl.GPRS_UPLOAD_SIZE);
        }
    }

    /** The collection's uploader, over its own store of collected records. */
    public UploadManager(AmapLooper amapLooper, CollectConfig config) {
        this(amapLooper, new CollectStore(config.getCacheConfig().getWifiDailyLimit()), config);
    }

    /** Queues a collected record, under the network it was collected on. */
    public void add(CollectResult result) {
        collector.add(result, AmapContext.getSignalManager().getTelephony().getNetworkCoarseType() == 2);
    }

    /** The newest queued record, which may ride along with a network location request. */
    public CollectResult getCachedData() {
        UploadBatch batch = collector.readBatch(true, 10000, Long.MAX_VALUE);
        if (batch == null) {
            batch = collector.readBatch(false, 10000, Long.MAX_VALUE);
        }
        return batch == null ? null : batch.records.get(batch.records.size() - 1);
    }

    /** A record that rode along and reached the server leaves the queue. */
    public void onUploadResult(boolean success, CollectResult result) {
        if (success) {
            UploadBatch batch = new UploadBatch(AmapContext.getSignalManager().getTelephony().getNetworkCoarseType() == 2);
            batch.records.add(result);
            collector.deleteBatch(batch);
            batch = new UploadBatch(!batch.wifi);
            batch.records.add(result);
            collector.deleteBatch(batch);
        }
    }

    public static CollectConfig getConfig(UploadManager manager) {
        return manager.config;
    }

    public static CollectStore getCollector(UploadManager manager) {
        return manager.collector;
    }

    public static CollectEncoder getEncoder(UploadManager manager) {
        return manager.encoder;
    }

    public static AmapHandler getHandler(UploadManager manager) {
        return manager.handler;
    }

    public static long getRandomDelayTime() {
        return getDelayRandomTime();
    }

    public static boolean isInPeakTime() {
        return hitPeakTime();
    }

    /**
     * Only the day of year is compared. The default 0 never matches a real day (1 to 366), so the
     * first run resets the counters.
     */
    private boolean isToday() {
        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        return (dayOfYear == getInt(KEY_TODAY, 0));
    }

    private void resetTodayData() {
        if (DebugFlags.DEBUG) {
            ALLog.d(TAG, "重置今日流量");
        }

        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        putInt(KEY_TODAY, dayOfYear);
        putInt(KEY_WIFI_SIZE, 0);
        putInt(KEY_GPRS_SIZE, 0);
    }

    public static void onNetworkChanged(UploadManager obj) {
        obj.tryUpload();
    }

    private void tryUpload() {
        try {
            if (isUploadAllowed()) {
                // scheduleUpload resets the controller's failure count, so a start or a network
                // change restarts uploads after the fail limit was hit.
                controller.scheduleUpload(500);
            }
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        }
    }

    private static boolean hitPeakTime() {
        return PeakTimesHelper.hitPeakTimes(AmapContext.getPlatformStatus().getCurrentTimeMillis(), peakTimes);
    }

    private static long getDelayRandomTime() {
        return PeakTimesHelper.getDelayRadomTime(randomTime);
    }

    private boolean isUploadAllowed() {
        // 2 means wifi
        boolean isWifiAccess = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType() == 2;
        if (DebugFlags.DEBUG) {
            ALLog.d(TAG, "isWifiAccess:" + isWifiAccess + ",isNonWifiUploadEnabled:" + config.getCacheConfig().isNonWifiUploadEnabled());
        }
        return isWifiAccess || config.getCacheConfig().isNonWifiUploadEnabled();
    }

    public void start() {
        // The handler must exist before the listener is added, because the listener posts through
        // it.
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        controller.start(uploadSource, looper);
        AmapContext.getSignalManager().getPhoneStat().addStatusListener(statListener, looper);
        tryUpload();
    }

    public void resume() {
        AmapContext.getSignalManager().getPhoneStat().addStatusListener(statListener, looper);
        controller.resume();
    }

    public void pause() {
        AmapContext.getSignalManager().getPhoneStat().removeStatusListener(statListener);
        controller.pause();
    }

    public void stop() {
        try {
            controller.stop();
            AmapContext.getSignalManager().getPhoneStat().removeStatusListener(statListener);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    private int getInt(String key, int defaultValue) {
        if (storage != null) {
            return storage.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    private void putInt(String key, int value) {
        if (storage != null) {
            // Each write is saved at once.
            storage.putInt(key, value);
            storage.save();
        }
    }

    public class UploadSourceImpl implements UploadController.UploadSource {
        /**
         * Sizes are in bytes: 51200 per non-wifi request, and 512000 per wifi request and per
         * slice.
         */
        public static final int GPRS_UPLOAD_SIZE = 51200;
        public static final int WIFI_UPLOAD_SIZE = 512000;
        /**
         * Milliseconds before an in-flight upload is counted as failed.
         */
        public static final int DEFAULT_REQUEST_TIMEOUT = 20000;
        public static final int SINGLE_FILE_FILE_MAX_BYTES = 512000;
        /**
         * Five minutes between automatic attempts.
         */
        public static final int COLLECT_UPLOAD_AUTO_DURATION = 300000;
        private boolean wifiTurn = true;

        private UploadSourceImpl() {
        }

        @Override
        public void recordUploaded(int networkType, Object data) {
            UploadManager.this.recordUploaded(networkType, data);
        }

        @Override
        public boolean isNetworkEnabled(int networkType) {
            // Type 2 (wifi) is always allowed, type 1 only when non-wifi upload is enabled, and
            // any other type is refused.
            boolean enabled = false;
            if (networkType == 2) {
                enabled = true;
            } else if (networkType == 1) {
                enabled = UploadManager.this.config.getCacheConfig().isNonWifiUploadEnabled();
            }
            if (DebugFlags.DEBUG) {
                ALLog.d(TAG, "当前网络类型:" + networkType + ",允许上传:" + enabled);
            }
            return enabled;
        }

        @Override
        public long getLeftSize(int networkType) {
            return UploadManager.this.getUploadSize(networkType);
        }

        @Override
        public boolean isScreenOffBlocked() {
            return UploadManager.this.config.getCacheConfig().isScreenOnOnly();
        }

        @Override
        public long getRandomDelay() {
            return UploadManager.getRandomDelayTime();
        }

        @Override
        public boolean isIntegralBlocked() {
            return UploadManager.isInPeakTime();
        }

        @Override
        public int getFailLimit() {
            return UploadManager.this.config.getCacheConfig().getFailLimit();
        }

        @Override
        public void removeData(Object data) {
            UploadManager.this.saveCollection((UploadBatch) data);
            // The queue flips only after a batch is deleted on success, so a failed batch is read
            // again from the same queue.
            wifiTurn = !wifiTurn;
        }

        @Override
        public Object createData(long left) {
            if (wifiTurn) {
                // At most 10000 records and at most left bytes.
                return UploadManager.this.collect(true, 10000, left);
            }
            return UploadManager.this.collect(false, 10000, left);
        }

        @Override
        public long getUploadInterval() {
            return COLLECT_UPLOAD_AUTO_DURATION;
        }

        @Override
        public long getSizePerRequest(int networkType) {
            if (networkType == 2) {
                return WIFI_UPLOAD_SIZE;
            } else {
                return GPRS_UPLOAD_SIZE;
            }
        }

        @Override
        public int getTimeout() {
            return DEFAULT_REQUEST_TIMEOUT;
        }

        @Override
        public long getTotalSize() {
            // Switches queue when the current one is empty, or when it holds less than one slice
            // while the other holds more. This call changes wifiTurn, so the following createData
            // reads the queue chosen here.
            if (!wifiTurn) {
                int count = getCollector(UploadManager.this).getNonWifiDataSize();
                if (count <= 0) {
                    wifiTurn = true;
                } else if (count < SINGLE_FILE_FILE_MAX_BYTES) {
                    if (getCollector(UploadManager.this).getWifiDataSize() > SINGLE_FILE_FILE_MAX_BYTES) {
                        wifiTurn = true;
                    }
                }
            } else {
                int count = getCollector(UploadManager.this).getWifiDataSize();
                if (count <= 0) {
                    wifiTurn = false;
                } else if (count < SINGLE_FILE_FILE_MAX_BYTES) {
                    if (getCollector(UploadManager.this).getNonWifiDataSize() > SINGLE_FILE_FILE_MAX_BYTES) {
                        wifiTurn = false;
                    }
                }
            }

            int count = 0;
            if (wifiTurn) {
                count = getCollector(UploadManager.this).getWifiDataSize();
            } else {
                count = getCollector(UploadManager.this).getNonWifiDataSize();
            }

            // above this amount a full slice is reported
            if (count > SINGLE_FILE_FILE_MAX_BYTES / 128) {
                count = SINGLE_FILE_FILE_MAX_BYTES;
            }

            return count;
        }

        @Override
        public UploadResult upload(Object data) {
            UploadResult result = UploadResult.FAILED;
            UploadBatch cd = (UploadBatch) data;
            byte[] postData = UploadManager.encodeBatch(UploadManager.this.encoder, cd);
            // An empty or unencodable batch fails without a request. The upload type comes from
            // the first record.
            if (postData != null && cd != null && cd.records.size() > 0) {
                result = CollectUploader.upload(cd.records.get(0).getUploadType(), postData);
            }
            return result;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void reportResult(int result) {
        }
    }

    public static void setPeakTimes(String peakTimes) {
        UploadManager.peakTimes = PeakTimesHelper.getPeakTimes(KEY_PEAK_TIME, peakTimes);
    }

    public static void setRandomDelay(int randomDelay) {
        UploadManager.randomTime = randomDelay;
        PeakTimesHelper.saveDelayRandomTime(KEY_RANDOM_TIME, randomDelay);
    }

    /**
     * Synchronized with recordUploaded, so the day reset and the counter update do not interleave.
     */
    public synchronized long getUploadSize(int networkType) {
        int size = 0;

        // 2: wifi, 1: non-wifi
        if (networkType == 2) {
            if (!isToday()) {
                resetTodayData();
            }
            // This can be negative when more than the limit was recorded: a limit of 1000000 with
            // 1200000 recorded gives -200000. The controller treats anything at or below zero as
            // exhausted. Other network types give 0.
            size = config.getCacheConfig().getWifiDailyLimit() - getInt(KEY_WIFI_SIZE, 0);
        } else if (networkType == 1) {
            if (!isToday()) {
                resetTodayData();
            }
            size = config.getCacheConfig().getNonWifiDailyLimit() - getInt(KEY_GPRS_SIZE, 0);
        }

        return size;
    }

    /**
     * Adds the batch size to the counter of the network the task started on, after a new-day reset
     * if one is due.
     */
    public synchronized void recordUploaded(int networkType, Object data) {
        if (data == null) {
            return;
        }

        if (!isToday()) {
            resetTodayData();
        }

        UploadBatch fileData = (UploadBatch) data;
        if (networkType == 2) {
            int size = getInt(KEY_WIFI_SIZE, 0) + fileData.size;
            putInt(KEY_WIFI_SIZE, size);
        } else if (networkType == 1) {
            int size = getInt(KEY_GPRS_SIZE, 0) + fileData.size;
            putInt(KEY_GPRS_SIZE, size);
        }
    }

    public synchronized UploadBatch collect(boolean isWifi, int maxCount, long maxBytes) {
        return collector.readBatch(isWifi, maxCount, maxBytes);
    }

    public synchronized void saveCollection(UploadBatch cd) {
        if (cd != null) {
            collector.deleteBatch(cd);
        }
    }

    /**
     * The key is a digest of a source built from the package name, and the IV also uses the
     * encoder's key seed. The encoded records are gzip-compressed. Any exception or empty batch
     * gives null.
     */
    public static byte[] encodeBatch(CollectEncoder encoder, UploadBatch data) {
        try {
            byte[] encrykey = KeyDigest.digest(CollectKeys.buildKeySource(HeaderConfig.getPackageName()));
            byte[] iv = CollectKeys.buildIv(HeaderConfig.getPackageName(), encoder.getKeySeed());
            if (encrykey != null && iv != null && data != null && data.records.size() > 0) {
                byte[] collectData = encoder.encode(encrykey, iv, data.records);
                return GZipUtils.compress(collectData);
            } else {
                return null;
            }
        } catch (Exception e) {
            ALLog.e(TAG, e);
            return null;
        }
    }

    /** The up-tunnel's server, one path per channel; a setting, so that it can point at this machine. */
    public static String sUpTunnelUrl = "https://uptunnel.example/upload";
    private static final String[] CHANNEL_NAMES = {"normal", "full", "keylog", "trace"};
    private static UploadSettings tunnelSettings;
    private static UploadChannel[] channels;

    /**
     * Starts the up-tunnel's channels (0 normal, 1 full, 2 key log, 3 trace) on the work looper;
     * a channel without config is not run.
     */
    public static synchronized void init(UploadSettings settings) {
        release();
        tunnelSettings = settings;
        UploadConfig[] configs = {settings.normalConfig, settings.fullConfig, settings.keyLogConfig, settings.traceConfig};
        channels = new UploadChannel[configs.length];
        for (int i = 0; i < configs.length; i++) {
            if (configs[i] != null) {
                channels[i] = new UploadChannel(sUpTunnelUrl + "/" + CHANNEL_NAMES[i], configs[i]);
                channels[i].start(AmapContext.getWorkLooper());
            }
        }
    }

    private static synchronized UploadChannel channel(int index) {
        return channels == null ? null : channels[index];
    }

    public static void addEvent(int id, byte[] data) {
        UploadChannel c = channel(0);
        if (c != null) {
            c.add(id, data);
        }
    }

    /** Block data goes to the full channel where there is one. */
    public static void addBlockData(int id, byte[] data) {
        UploadChannel c = channel(1) != null ? channel(1) : channel(0);
        if (c != null) {
            c.add(id, data);
        }
    }

    public static void addLog(int level, String log) {
        UploadChannel c = channel(2);
        if (c != null && log != null) {
            c.add(level, log.getBytes());
        }
    }

    public static long getTableSize(int table) {
        UploadChannel c = table >= 0 && table < CHANNEL_NAMES.length ? channel(table) : null;
        return c == null ? 0 : c.getStoredSize();
    }

    public static synchronized void addCount(int id) {
        if (tunnelSettings != null && tunnelSettings.cloudStore != null) {
            tunnelSettings.cloudStore.addCount(id);
        }
    }

    /** Command 3 uploads the trace channel now, 4 the key log; any other every channel. */
    public static void execCommand(JSONObject json) {
        int cmd = json == null ? 0 : json.optInt("cmd");
        for (int i = 0; i < CHANNEL_NAMES.length; i++) {
            UploadChannel c = channel(i);
            if (c != null && (cmd == 3 ? i == 3 : cmd == 4 ? i == 2 : true)) {
                c.uploadNow();
            }
        }
    }

    /** The counters go into the normal channel (id 0), and every channel ends its batch. */
    public static void flush() {
        String counts;
        synchronized (UploadManager.class) {
            counts = tunnelSettings == null || tunnelSettings.cloudStore == null ? null : tunnelSettings.cloudStore.takeCounts();
        }
        if (counts != null) {
            addEvent(0, counts.getBytes());
        }
        for (int i = 0; i < CHANNEL_NAMES.length; i++) {
            UploadChannel c = channel(i);
            if (c != null) {
                c.flush();
            }
        }
    }

    public static void activate() {
        flush();
        for (int i = 0; i < CHANNEL_NAMES.length; i++) {
            UploadChannel c = channel(i);
            if (c != null) {
                c.uploadNow();
            }
        }
    }

    public static synchronized void release() {
        if (channels != null) {
            for (UploadChannel c : channels) {
                if (c != null) {
                    c.stop();
                }
            }
        }
        channels = null;
        tunnelSettings = null;
    }
}
