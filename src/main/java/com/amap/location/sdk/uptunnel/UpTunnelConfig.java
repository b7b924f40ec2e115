/*
 * Builds upload settings for four record categories (normal, full, key log and trace), hands them
 * to UploadManager, and installs an IUpTunnel that routes events, block data, logs and commands to
 * UploadManager and LogDispatcher. init must run first, because it creates the configs that the
 * apply methods later update, registers the cloud listener and sets the initialized flag. Cloud
 * data under key "l" goes through onCloudUpdated into applyCloudConfig. That method persists the
 * trace and key-log switches in the "SP_TRACE_CLOUD" storer and refreshes the event, feedback,
 * random-delay and peak-time settings. Within 72 hours of the last feedback, the trace upload
 * switch stays on even when it is set off.
 */
package com.amap.location.sdk.uptunnel;

import com.amap.location.common.FlagChecker;
import com.amap.location.upload.UploadManager;
import com.amap.location.upload.UploadSettings;
import com.amap.location.upload.command.CommandBuilder;
import com.amap.location.sdk.BuildConfig;
import com.amap.location.sdk.feedback.FeedbackTimeStore;
import com.amap.location.sdk.log.LogDispatcher;
import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.storage.KeyValueStorer;
import com.amap.location.support.uptunnel.IUpTunnel;
import com.amap.location.support.util.PeakTimesHelper;
import com.amap.location.support.util.ThreadUtils;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传通道的控制策略
 */
public class UpTunnelConfig {
    /**
     * Defaults to false and changes only when cloud data carries a "feedback" key; while false,
     * uploadLogCmd returns without doing anything.
     */
    private static boolean feedbackEnabled;

    /**
     * 当前已拉取的控制云控
     */
    private static CloudStore sessionStore;

    /**
     * These four fields are null until init, and release clears all but fullConfig;
     * applyKeyLogSwitch and applyTraceSwitch check for null before updating.
     */
    private static UploadConfig normalConfig;
    private static UploadConfig fullConfig;
    private static UploadConfig keyLogConfig;
    private static UploadConfig traceConfig;

    /**
     * Created on first use by getStorerInstance; it holds the persisted "is_trace_open" and
     * "is_key_log_switch" flags.
     */
    private static volatile KeyValueStorer cloudStorer;

    /**
     * 是否输出该日志开关，默认打开
     */
    private static boolean eventEnabled = true;

    /**
     * 是否已经初始化,默认false
     */
    private static boolean initialized;
    /**
     * 云控随机延迟时间
     */
    private static int randomDelayTime;

    /**
     * 当前时段
     */
    public static int[][] peakTimes;

    /**
     * Registered in init on the work looper; on an update it reads cloud key "l", using an empty
     * JSONObject as the default, and passes the result to onCloudUpdated.
     */
    private static IAmapCloudListener cloudListener = new IAmapCloudListener("l") {
        @Override
        public void onUpdated() {
            UpTunnelConfig.onCloudUpdated(AmapCloudManager.getInstance()
                    .getCloud("l", new JSONObject()));
        }

        @Override
        public void onDisabled() {
            // ignore
        }
    };

    /**
     * 初始化
     *
     * @param full 是否初始化full配置
     */
    public static synchronized void init(boolean full) {
        UploadSettings result = new UploadSettings();

        // A fresh CloudStore is built with a null argument on every init call and shared with
        // UploadSettings.
        sessionStore = new CloudStore(null);
        result.cloudStore = sessionStore;

        JSONObject conf = new JSONObject();
        try {
            conf.put("enableUploadWifi", true);
            conf.put("enableUploadMobile", false);
            // The cap depends on init's argument: with full it is 4,000,000, otherwise 500,000.
            conf.put("maxSizeInDB", full ? 4_000_000 : 500_000); // 4M或者500K
        } catch (Throwable e) {
            ALLog.d(e);
        }
        normalConfig = new UploadConfig(conf);
        result.normalConfig = normalConfig;

        conf = new JSONObject();
        try {
            conf.put("enableUploadWifi", true);
            conf.put("enableUploadMobile", false);
            conf.put("maxSizeInDB", 10_000_000); // 10M
            conf.put("bufferSize", 1000);
            conf.put("blockCount", 1);
            conf.put("storePeriod", 20_000);
            conf.put("sizeOfPerRequestWifi", 100_000);
            conf.put("uploadTimeout", 5 * 60 * 1000);
        } catch (Throwable e) {
            ALLog.d(e);
        }
        // With full false, UploadSettings receives a null fullConfig and no full-category settings
        // are built.
        fullConfig = full ? new UploadConfig(conf) : null;
        result.fullConfig = fullConfig;

        conf = new JSONObject();
        // This local value is used only as the non-full trace cap below; the key-log cap uses its
        // own literals of 2,500,000 or 1,000,000.
        int maxSizeInDB = 2500_000; // 2.5M
        try {
            // The initial Wi-Fi upload switch comes from the persisted flag, which defaults to
            // false; the same holds for trace at the matching line below.
            conf.put("enableUploadWifi", getStorerInstance().getBoolean("is_key_log_switch", false));
            conf.put("enableUploadMobile", false);
            conf.put("timeGapOfAutoUpload", 30 * 60 * 1000);
            conf.put("maxSizeInDB", full ? 2500_000 : 1000_000);
        } catch (Throwable e) {
            ALLog.d(e);
        }
        keyLogConfig = new UploadConfig(conf);
        result.keyLogConfig = keyLogConfig;

        conf = new JSONObject();
        try {
            conf.put("enableUploadWifi", getStorerInstance().getBoolean("is_trace_open", false));
            conf.put("enableUploadMobile", false);
            conf.put("maxSizeInDB", full ? 6000_000 : maxSizeInDB);
            conf.put("timeGapOfAutoUpload", 60 * 60 * 1000);
            // 120 hours is 432,000,000 ms, which still fits in an int.
            conf.put("validityTimeInDB", 120 * 60 * 60 * 1000);
        } catch (Throwable e) {
            ALLog.d(e);
        }
        traceConfig = new UploadConfig(conf);
        result.traceConfig = traceConfig;

        // Reapplies the stored switches on a background thread, so the 72-hour feedback override
        // also takes effect after a restart.
        if (FlagChecker.isEnabled()) {
            restoreSwitches();
        }

        // 应用配置
        UploadManager.init(result);

        // 从sp中读取
        peakTimes = PeakTimesHelper.getPeakTimesFromSp("uptunnel_peaktime_key");
        // Both values come from local storage written by applyCloudConfig; the log is written only
        // when either one has been stored.
        randomDelayTime = PeakTimesHelper.getDelayRandomTimeFromSp("uptunnel_randomtime_key");
        if (null != peakTimes || 0 != randomDelayTime) {
            ALLog.i("uptunnelwp",
                    "uptunnel peaktime:" + Arrays.toString(peakTimes) + ",random" + randomDelayTime);
        }

        AmapContext.initUptunnel(new IUpTunnel() {

            // Holds the last accepted elapsed-realtime per event id, for the throttled reportEvent
            // overloads; it belongs to this tunnel instance only.
            private HashMap<Integer, Long> lastReportTimes = new HashMap<>();

            // Does nothing while events are disabled; null or empty data additionally records the
            // id through recordLog, yet is still passed to addEvent.
            private void recordBlock(int id, byte[] data) {
                if (UpTunnelConfig.isEventEnabled()) {
                    if (null == data || data.length == 0) {
                        LogDispatcher.recordLog(String.valueOf(id), String.valueOf(id));
                    }
                    UploadManager.addEvent(id, data);
                }
            }

            @Override
            public void reportEvent(int id, byte[] data) {
                recordBlock(id, data);
                LogDispatcher.logBlockData(id, data, "");
            }

            @Override
            public void reportEvent(int id, byte[] data, String eventDesc) {
                recordBlock(id, data);
                LogDispatcher.logBlockData(id, data, eventDesc);
            }

            // With minInterval 1000 and the last accepted report at 5000: a call at 5600 gives
            // 600, which is below 1000, so it is rejected and 5000 is kept; a call at 6000 is
            // accepted and stores 6000. A minInterval of zero or less always passes and records
            // nothing.
            private boolean allowReport(int id, int minInterval) {
                if (minInterval > 0) {
                    long currentTime = AmapContext.getPlatformStatus().getElapsedRealtime();
                    Long lastReportTime = lastReportTimes.get(id);
                    if (lastReportTime == null || currentTime - lastReportTime >= minInterval) {
                        lastReportTimes.put(id, currentTime);
                        return true;
                    } else {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void reportEvent(int id, byte[] data, int minInterval) {
                if (!allowReport(id, minInterval)) {
                    return;
                }
                recordBlock(id, data);
                LogDispatcher.logBlockData(id, data, "");
            }

            @Override
            public void reportEvent(int id, byte[] data, String eventDesc, int minInterval) {
                if (!allowReport(id, minInterval)) {
                    return;
                }
                recordBlock(id, data);
                LogDispatcher.logBlockData(id, data, eventDesc);
            }

            // Block data skips throttling and the empty-data recordLog path; the binary record is
            // logged even while events are disabled.
            @Override
            public void reportBlockData(int id, byte[] data, String eventdesc) {
                if (UpTunnelConfig.isEventEnabled()) {
                    UploadManager.addBlockData(id, data);
                }
                LogDispatcher.logBinaryRecord(id, data, eventdesc);
            }

            @Override
            public void reportBlockData(int id, byte[] data) {
                if (UpTunnelConfig.isEventEnabled()) {
                    UploadManager.addBlockData(id, data);
                }
                LogDispatcher.logBinaryRecord(id, data, "");
            }

            @Override
            public void uploadLogCmd() {
                if (!isFeedbackEnabled()) {
                    return;
                }
                long lastFeedbackTime = FeedbackTimeStore.getLastFeedbackTime();
                //通道上传时检查反馈上传截止时间（3天）
                if (System.currentTimeMillis() - lastFeedbackTime >= 72 * 60 * 60 * 1000) {
                    LogDispatcher.onFeedbackStart();
                }
            }

            @Override
            public void reportLog(int level, String log) {
                UploadManager.addLog(level, log);
            }

            @Override
            public long getTableSize(int tableName) {
                return UploadManager.getTableSize(tableName);
            }

            @Override
            public void addCount(int id) {
                UploadManager.addCount(id);
            }

            @Override
            public void execCMD(JSONObject json) {
                UploadManager.execCommand(json);
            }
        });

        // Registered after the tunnel is installed, so a cloud update can immediately apply
        // switches to configs that already exist.
        AmapCloudManager.getInstance().addListener(cloudListener, AmapContext.getWorkLooper());
        initialized = true;
    }

    /**
     * Called both by the cloud listener and directly from outside.
     */
    public static void onCloudUpdated(JSONObject cloud) {
        applyCloudConfig(cloud);
    }

    /**
     * 刷新
     */
    public static synchronized void flush() {
        UploadManager.flush();
    }

    /**
     * 设置轨迹开关
     *
     * @param enabled 是否打开轨迹
     */
    public static void setTraceEnabled(boolean enabled) {
        try {
            // Persisting before applying lets restoreSwitches and a later init pick up the same
            // value.
            getStorerInstance().putBoolean("is_trace_open", enabled);
            getStorerInstance().save();

            applyTraceSwitch(enabled);
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    /**
     * 设置关键日志开关
     *
     * @param enabled 是否打开关键日志
     */
    public static void setKeyLogEnabled(boolean enabled) {
        try {
            getStorerInstance().putBoolean("is_key_log_switch", enabled);
            getStorerInstance().save();

            applyKeyLogSwitch(enabled);
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    /**
     * 获取一个随机延时
     *
     * @return 随机延迟时间
     */
    public static long getRandomDelay() {
        // randomDelayTime comes from the cloud "drt" value or, before any update, from storage.
        return PeakTimesHelper.getDelayRadomTime(randomDelayTime);
    }

    /**
     * 当前是否高峰期
     *
     * @return 是否高峰期
     */
    public static boolean isPeakTime() {
        // peakTimes may be null when nothing has been stored, and it is passed to the helper
        // unchanged.
        return PeakTimesHelper.hitPeakTimes(AmapContext.getPlatformStatus().getCurrentTimeMillis(), peakTimes);
    }

    /**
     * 是否输出开关打开
     *
     * @return 输出事件开关
     */
    public static boolean isEventEnabled() {
        return eventEnabled;
    }

    /**
     * 是否即时反馈开启
     *
     * @return 是否可即时反馈
     */
    public static boolean isFeedbackEnabled() {
        return feedbackEnabled;
    }

    /**
     * 获取KeyValueStorer
     *
     * @return KeyValueStorer
     */
    public static KeyValueStorer getStorer() {
        return getStorerInstance();
    }

    /**
     * 懒加载
     *
     * @return KeyValueStorer
     */
    private static KeyValueStorer getStorerInstance() {
        // The check is not synchronized, so concurrent first calls may each call create.
        if (null == cloudStorer) {
            cloudStorer = AmapContext.getKeyValueStorerManager().create("SP_TRACE_CLOUD");
        }
        return cloudStorer;
    }

    /**
     * 激活上传模块
     */
    public static synchronized void activate() {
        UploadManager.activate();
    }

    /**
     * 应用关键日志开关
     *
     * @param enabled 是否打开关键日志
     */
    public synchronized static void applyKeyLogSwitch(boolean enabled) {
        // Before init, or after release, only the persisted flag changes and no live config is
        // updated.
        if (keyLogConfig != null) {
            JSONObject conf = new JSONObject();
            try {
                conf.put("enableUploadWifi", enabled);
            } catch (JSONException e) {
                ALLog.d(e);
            }
            keyLogConfig.update(conf);
        }
    }

    /**
     * 应用轨迹上传开关
     *
     * @param enabled 是否打开轨迹
     */
    public synchronized static void applyTraceSwitch(boolean enabled) {
        //即时反馈未截止，轨迹强制打开
        boolean finalEnabled = enabled;
        // Only a request to turn trace off can be overridden; if the last feedback was 10 hours
        // ago, then 36,000,000 ms is below 259,200,000 ms and trace stays on.
        if (!enabled) {
            long lastFeedbackTime = FeedbackTimeStore.getLastFeedbackTime();
            if (System.currentTimeMillis() - lastFeedbackTime < 72 * 60 * 60 * 1000) {
                finalEnabled = true;
            }
        }

        if (traceConfig != null) {
            JSONObject conf = new JSONObject();
            try {
                conf.put("enableUploadWifi", finalEnabled);
            } catch (JSONException e) {
                ALLog.d(e);
            }
            traceConfig.update(conf);
        }
        if (BuildConfig.debug) {
            ALLog.d("uptunnelwp", "最终更新日志开关:" + finalEnabled + " 外部设置开关:" + enabled);
        }
    }

    /**
     * 恢复开关配置
     */
    public static void restoreSwitches() {
        // Runs asynchronously, so it may finish after UploadManager.init has already applied the
        // defaults read in init.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    applyTraceSwitch(getStorer()
                            .getBoolean("is_trace_open", false));
                    applyKeyLogSwitch(getStorer()
                            .getBoolean("is_key_log_switch", false));
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        });
    }

    /**
     * 用于判断配置管理是否初始化
     *
     * @return 是否已经初始化
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Null input leaves every setting unchanged; any exception is logged and the remaining keys
     * are skipped.
     */
    private static void applyCloudConfig(JSONObject result) {
        if (result == null) {
            return;
        }

        try {
            // 轨迹上传开关
            String traceSwitch = result.optString("lts");
            // Only the string "1" turns trace on and then sends the commands built for 3 and 4;
            // any other value, including a missing key (optString gives ""), turns it off.
            if ("1".equals(traceSwitch)) {
                setTraceEnabled(true);
                JSONObject conf = CommandBuilder.build(3);
                execCommand(conf);
                conf = CommandBuilder.build(4);
                execCommand(conf);
            } else {
                setTraceEnabled(false);
            }

            // 关键日志开关
            setKeyLogEnabled(result.optBoolean("lkls", false));
            eventEnabled = result.optBoolean("event", eventEnabled);
            feedbackEnabled = result.optBoolean("feedback", feedbackEnabled);


            // 随机延迟时间
            randomDelayTime = result.optInt("drt", 0);

            // 保存手机本地
            PeakTimesHelper.saveDelayRandomTime("uptunnel_randomtime_key", randomDelayTime);
            // 高峰时段
            peakTimes = PeakTimesHelper.getPeakTimes("uptunnel_peaktime_key",
                    result.optString("peaktime"));

            if (BuildConfig.debug) {
                ALLog.d("uptunnelwp", "AmapCloudWrapper traceSwitch is " + traceSwitch);
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    /**
     * After release, switch calls update only the persisted flags, because the configs they would
     * update are now null.
     */
    public static synchronized void release() {
        // 注销定制化云控监听器
        AmapCloudManager.getInstance().removeListener(cloudListener);

        UploadManager.release();

        sessionStore = null;
        normalConfig = null;
        keyLogConfig = null;
        traceConfig = null;
    }

    /**
     * 执行通道及时命令
     *
     * @param json 命令内容
     */
    public static void execCommand(JSONObject json) {
        // The command is logged only in debug builds, and a null json is still passed to
        // UploadManager.
        if (null != json && BuildConfig.debug) {
            ALLog.d("uptunnelwp", "执行通道及时命令：" + json.toString());
        }
        UploadManager.execCommand(json);
    }
}
