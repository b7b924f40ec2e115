/*
 * Sets up the native ALC logging engine from cached cloud config or bundled asset config, and
 * drives log uploads, including server-requested "log back" tasks. initSLog must run first: it
 * configures ALCManager, marks SdkLogger as initialized, registers a cloud-config listener and
 * schedules an upload five seconds later on the main thread. Log-back tasks arrive either by
 * pulling from the server (pullLogBackTasks, started from the listener) or by push
 * (getLogbackAction). Both paths add task ids to a shared list, report them as in progress and
 * request uploads per group and time range. The caller later reports the round's outcome through
 * updateTaskStatusSuccess or updateTaskStatusFail, which send status 2 or 3 from a copy of the
 * list on the log thread pool and then clear the round.
 */
package com.cynetia.solution.alc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.network.AppPreferences;
import com.amap.api.services.network.SLog;
import com.amap.api.services.network.SdkLogger;
import com.amap.api.services.network.AlcDebugSwitch;
import com.amap.api.services.network.SLogResults;
import com.amap.bundle.logs.AMapLog;
import com.amap.AppInterfaces;
import com.cynetia.bundle.logs.LogConfig;
import com.cynetia.jni.alc.ALCDefaultNetwork;
import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.jni.alc.ALCManager;
import com.cynetia.log.SPerfLog;
import com.cynetia.navisdk.BuildConfig;
import com.cynetia.navisdk.slog.SExceptionLog;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.navisdk.utils.FileUtils;
import com.cynetia.navisdk.utils.ThreadPoolExecutorUtil;
import com.cynetia.solution.alc.logback.LogBackHandler;
import com.cynetia.solution.alc.logback.LogBackQuery;
import com.cynetia.solution.alc.logback.LogBackResponse;
import com.cynetia.solution.alc.net.NetworkServiceImpl;
import com.cynetia.solution.cloudconfig.CloudConfigManager;
import com.cynetia.solution.cloudconfig.bean.LogCloudConfig;
import com.cynetia.solution.cloudconfig.bean.LogGetBackConfig;
import com.cynetia.solution.cloudconfig.bean.LogPerCloudConfig;
import com.cynetia.solution.core.SCTXException;
import com.cynetia.solution.network.request.BaseResult;
import com.cynetia.solution.network.request.BaseRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdiuProvider;

public class SLogManager {
    private static final String LOG_CONFIG_FILE = "log_config.json";
    private static final String LOG_PERF_CONFIG_FILE = "log_perf_config.json";
    private static final String LOG_DEBUG_CONFIG_FILE = "log_debug_config.json";
    /**
     * True while a log-back round has task ids awaiting a final report. It gates
     * updateTaskStatusSuccess and updateTaskStatusFail, and is reset by clearTasks or on success.
     */
    private boolean isNeedGetLogBack = false;
    /**
     * Task status codes sent in update queries: 1 in progress, 2 uploaded, 3 error (the only one
     * that carries a message), 4 invalid task.
     */
    private static final int STATUS_GET_LOG_BACK_ACTION = 1;
    private static final int STATUS_HAS_UPLOAD_LOG = 2;
    private static final int STATUS_LOG_BACK_ERROR = 3;
    private static final int STATUS_LOG_BACK_INVALID = 4;

    /**
     * Used by timestampToDate to turn epoch milliseconds into a yyyyMMddHHmmss digit string in the
     * default time zone.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Bound to the main looper, so the delayed startup upload posted by initSLog runs on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Task ids of the current log-back round, filled by both pull and push. It is accessed under
     * this object's lock when added to, copied or cleared.
     */
    private ArrayList<String> mNowTaskIdList =  new ArrayList<>();

    /**
     * Ends a log-back round; doUpdateTaskStatus calls it after a final status (2 or 3) has been
     * sent.
     */
    private synchronized void clearTasks(){
        this.isNeedGetLogBack = false;
        this.mNowTaskIdList.clear(); // 清理logbacktask集合
    }

    private String getAutoNaviPath(Context applicationContext) {
        // Returns an empty string for a null context, which initAmapStream treats as a reason to
        // skip stream and playback setup.
        return applicationContext == null ? "" : FileUtils.getExternalFilesDirPath(applicationContext, "autonavi");
    }

    private int getDebugRecordLogLevelMask() {
        // Builds a bit mask by OR-ing each level's numeric value; this variant adds LOG_DEBUG to
        // the levels used by getRecordLogLevelMask.
        return ALCLogLevel.LOG_DEBUG.getNum() | ALCLogLevel.LOG_INFO.getNum() | ALCLogLevel.LOG_WARN.getNum() | ALCLogLevel.LOG_ERROR.getNum() | ALCLogLevel.LOG_FATAL.getNum();
    }

    public static SLogManager getInstance() {
        // The holder class is initialized by the JVM on first access, so the single instance is
        // created lazily and exactly once.
        return SLogManager.SingletonHolder.INSTANCE;
    }

    private void getLogBackInfo() {
        // Runs the network pull on the log thread pool so the caller, such as the cloud-config
        // listener, is not blocked by the request.
        ThreadPoolExecutorUtil.getInstance().executeLog(this::pullLogBackTasks);
    }

    private String getLogSaveDir(Context applicationContext) {
        // getExternalFilesDir returns null when external storage is unavailable; the directory
        // then falls back to a CynetiaLog folder under internal files.
        File externalFilesDir = applicationContext.getExternalFilesDir("CynetiaLog");
        if (externalFilesDir == null) {
            return applicationContext.getFilesDir().getAbsolutePath() + "/CynetiaLog";
        } else {
            return externalFilesDir.getAbsolutePath();
        }
    }

    private int getRecordLogLevelMask() {
        // Mask of the levels recorded in normal mode (info and above); initSLog stores it in
        // LogConfig.mRecordLogLevel.
        return ALCLogLevel.LOG_INFO.getNum() | ALCLogLevel.LOG_WARN.getNum() | ALCLogLevel.LOG_ERROR.getNum() | ALCLogLevel.LOG_FATAL.getNum();
    }

    private void initAmapStream(Context context) {
        String autoNaviPath = getAutoNaviPath(context);
        // Both the amapstream log directory and the alc/playback directory live under this path,
        // so an empty path aborts all of this setup.
        if (TextUtils.isEmpty(autoNaviPath)) {
            SLog.e("sctxSLog", "initAmapStream", "initPlayback()-path:" + autoNaviPath);
            return;
        }
        if (!AMapLog.initAmapStream(new File(autoNaviPath, "logs/amapstream").getAbsolutePath(), new File(autoNaviPath, "alc/playback").getAbsolutePath())) {
            SLog.e("sctxSLog", "initAmapStream", "initAmapStream Failed!");
        }
        // Playback is initialized even when initAmapStream returned false; that failure is only
        // logged.
        initPlayback(context, new File(autoNaviPath, "alc/playback").getAbsolutePath());
    }

    private void initPlayback(Context applicationContext, String path) {
        // The limits and the JSON mask and upload settings go straight to AMapLog; a false result
        // is logged, not thrown or retried.
        if (!AMapLog.initPlayback(path, 2097152, 52428800, 10080, "{\n  \"mask\": {\n    \"mainType\": [\n      \"0xFFFFFFFFFFFFFFFF\",\n      \"0xFFFFFFFFFFFFFFFF\"\n    ]\n  },\n  \"ex_config\": {\n    \"upload\": [\n      {\n        \"key\": \"cloudModuleName\",\n        \"value\": \"opt_record\"\n      },\n      {\n        \"key\": \"maxBlobSize\",\n        \"value\": \"204800\"\n      },\n      {\n        \"key\": \"flowLimitedPerMonth\",\n        \"value\": \"524288000\"\n      },\n      {\n        \"key\": \"flowLimitedPerDay\",\n        \"value\": \"20971520\"\n      }\n    ]\n  }\n}")) {
            SLog.e("sctxSLog", "initPlayback", "initPlayback Failed!");
        }
    }

    /** 应用拉起5s后触发第一次自动上报 */
    private void triggerUploadAtStartup(){
        // Trigger type 0 is one of the two types that upload accepts.
        upload(0);
    }

    private void handleLogBackConfig(String value) {
        // The listener passes the raw config value; a pull starts only when its logbackSwitch is
        // on, otherwise nothing happens.
        if (new LogGetBackConfig(value).logbackSwitch) {
            SLogResults.i("sctxSLog", "getCloudConfigAction", "", "");
            getLogBackInfo(); // 开关打开时，去拉取上传日志命令
        }
    }

    private void doUpdateTaskStatus(ArrayList arrayList, int taskStatus, String msg) {
        // A null or empty list sends nothing. Because the finally block sits inside this branch,
        // it also leaves the task list and flag untouched.
        if (arrayList != null && !arrayList.isEmpty()) {

            LogBackQuery logBackQuery = new LogBackQuery("update");
            logBackQuery.setTaskId(arrayList);
            logBackQuery.setResult(taskStatus);
            if (taskStatus == STATUS_LOG_BACK_ERROR) {
                logBackQuery.setMsg(msg);
            }
            // request.getData returns the response directly on this thread, which is why callers
            // reach this method only through the log thread pool.
            BaseRequest<LogBackQuery, LogBackResponse> request = new LogBackHandler(AdapterEnv.getApplication(), logBackQuery);

            LogBackResponse logBackResponse = null;
            try {
                logBackResponse = request.getData();
                // Error code 10000 is the only response treated as success; any other code, or a
                // null response, is logged with its error info.
                if (logBackResponse != null && logBackResponse.errorCode == 10000) {
                    SLogResults.i("sctxSLog", "updateLogGetBack",
                            "success", "status:" + taskStatus + "|taskIds:" + arrayList);
                } else {
                    SLogResults.e("sctxSLog", "updateLogGetBack",
                            "netCodeError", "status:" + taskStatus + "|taskIds:" + arrayList + "|" + (logBackResponse != null ? logBackResponse.getErrorInfo() : "logBackResponseNull"));

                }
            } catch (Exception e) {
                SExceptionLog.e("sctxSLog", "updateLogGetBack", e, true);
            } finally {
                // Status 2 or 3 (uploaded or error) ends the current round. The task
                // list and the pending flag are cleared whether the update request succeeded,
                // failed or threw. Status 1 (in progress) and 4 (invalid) leave them intact.
                if (taskStatus > 1 && taskStatus != STATUS_LOG_BACK_INVALID){
                    clearTasks();
                }

            }
            return;
        }
    }

    /**
     * Reads a bundled asset as text, joining lines with newlines and trimming the result. A
     * missing asset throws IOException, which initSLog swallows and treats as having no default
     * config.
     */
    private String readConfigFromAssets(Context applicationContext, String fileName) throws IOException {

        try (InputStream is = applicationContext.getAssets().open(fileName);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder stringBuilder = new StringBuilder();
            String tempStr;
            while ((tempStr = br.readLine()) != null) {
                stringBuilder.append(tempStr).append("\n");
            }
            return stringBuilder.toString().trim();
        }
    }

    /**
     * Converts epoch milliseconds to a number whose digits are year, month, day, hour, minute and
     * second, the form uploadEx receives. It returns 0 if parsing fails.
     */
    private long timestampToDate(long cmdTime) {
        Date dat = new Date(cmdTime);
        String newTime = df.format(dat);
        long d = 0L;
        try {
            d = Long.parseLong(newTime);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return d;
    }

    /**
     * Copies the list under the lock so that later additions, or clearTasks on the shared list, do
     * not change the ids being sent. The status is then sent on the log thread pool.
     */
    private void updateTaskStatus(ArrayList<String> taskIds, int status, String msg) {
        ArrayList<String> ids;
        synchronized (this) {
            ids = new ArrayList<>(taskIds);
        }
        ThreadPoolExecutorUtil.getInstance().executeLog(() -> {
            doUpdateTaskStatus(ids, status, msg);
        });
    }

    /**
     * Push entry point for a single log-back task. groupsArray must be non-null because it is
     * logged before any check, and a null taskId does nothing after that log line.
     */
    public void getLogbackAction(String taskId, long startTime, long endTime, JSONArray groupsArray) {
        SLogResults.i("sctxSLog", "getPushAction", "", taskId + "|" + startTime + "|" + endTime + "|" + groupsArray.toString());
        if (taskId != null) {
            synchronized (this) {
                mNowTaskIdList.add(taskId);
            }
            // Marks a round as pending so that a later success or failure report is sent. The
            // whole current list, including ids from earlier unfinished tasks, is then reported as
            // in progress.
            this.isNeedGetLogBack = true;
            updateTaskStatus(mNowTaskIdList, 1, "");

            // Empty group entries are skipped; each remaining group is uploaded over the same
            // start and end range.
            for (int i = 0; i < groupsArray.length(); i++) {
                String group = groupsArray.optString(i);
                if (!TextUtils.isEmpty(group)) {
                    uploadLogsFrom(group, startTime, endTime);
                }
            }
        }
    }

    public void initSLog(Context context) {
        // The debug switch persists in shared preferences; it defaults to on unless
        // ENGINE_BUILD_TYPE is 0.
        AlcDebugSwitch.enabled = AppPreferences.get("SharedPreferences").getBoolean(
                "com_amap_bundle_horus_mock_alc_log_debug_switch", BuildConfig.ENGINE_BUILD_TYPE != 0);
        // 记录云控开关状态
        boolean isDefConfig = false;
        // A cached cloud config takes precedence, and the bundled log_config.json is read only
        // when none is cached. isDefConfig records which source was used, for the log line below.
        LogCloudConfig logCloudConfig = (LogCloudConfig) CloudConfigManager.getInstance().getCloudConfig("SCTXDriverSLogConfig");
        try {
            if (logCloudConfig == null) {
                String logConfig = readConfigFromAssets(context, LOG_CONFIG_FILE);
                if (!TextUtils.isEmpty(logConfig)) {
                    logCloudConfig = new LogCloudConfig(logConfig);
                    isDefConfig = true;
                }
            }
        } catch (Exception ignored) {
        }
        // With no config from either source, or with SLog disabled in it, this method returns
        // before setting SdkLogger.initialized, so upload calls are ignored.
        if (logCloudConfig == null){
            return;
        }
        if (!logCloudConfig.isSlogEnable()){
            return;
        }
        // 取本地和取缓存 以此为边界处理 前面是辅助默认值 后面需要按照逻辑使用
        LogConfig logConfig = new LogConfig();
        logConfig.mBDebug = false;
        logConfig.mDIV = "6.1.5";
        logConfig.mLogSaveDir = getLogSaveDir(context);
        logConfig.mMaxFiles = 2500;
        logConfig.mMaxFileSize = 40960;
        logConfig.mRecordLogLevel = getRecordLogLevelMask();
        logConfig.mRecordGroup = 0xFFFFFFFFL;
        logConfig.mNetworkService = NetworkServiceImpl.getInstance();
        // 参数校验，非法值回退为默认值
        if (TextUtils.isEmpty(logConfig.mDIV) || TextUtils.isEmpty(logConfig.mLogSaveDir)) {
            throw new InvalidParameterException("Logs\u65e5\u5fd7\u53c2\u6570\u8bbe\u7f6e\u9519\u8bef!");
        }
        if (logConfig.mMaxFiles <= 0) {
            logConfig.mMaxFiles = LogConfig.DEFAULT_FILE_COUNT;
        }
        if (logConfig.mMaxFileSize <= 0) {
            logConfig.mMaxFileSize = LogConfig.DEFAULT_FILE_SIZE;
        }
        if (logConfig.mNetwork == null) {
            logConfig.mNetwork = new ALCDefaultNetwork();
        }
        if (context == null) {
            throw new RuntimeException("applicationContext is null");
        }
        context.getApplicationContext();
        if (logConfig.getNetworkService() == null) {
            throw new RuntimeException("httpService is null");
        }
        // The network service is registered before ALCManager.init, and setService follows init.
        // initialized is set right after init, so upload starts accepting calls from then on.
        AppInterfaces.setupNetworkService(logConfig.getNetworkService());
        ALCManager.getInstance().init(logConfig);
        SdkLogger.initialized = true;
        SdkLogger.debug = logConfig.isDebug();
        ALCManager.getInstance().setService();
        initAmapStream(context.getApplicationContext());

        // alc打日志掩码 + 云控
        SdkLogger.enabled = logCloudConfig.isSlogEnable();// 是否开启SLog日志
        String couldControlConfig = logCloudConfig.getLogCouldControlConfig();
        // In ALC debug mode the cloud recording config is not applied; an empty config is also
        // skipped.
        if (!SdkLogger.isAlcDebug() && !TextUtils.isEmpty(couldControlConfig)) {
            ALCManager.getInstance().setRecordCloudConfig(couldControlConfig);
        }
        SdkLogger.log(ALCLogLevel.LOG_INFO, "sctxCloudConfig", "SCTXDriverSLogConfig",
                isDefConfig ? "defaultConfig" : "cacheConfig", logCloudConfig.toString());
        // 取性能日志
        LogPerCloudConfig perfCloudConfig = (LogPerCloudConfig)CloudConfigManager.getInstance().getCloudConfig("SCTXDriverSLogPerfConfig");
        isDefConfig = false;
        try {
            if (perfCloudConfig == null){
                String perfConfig = readConfigFromAssets(context, LOG_PERF_CONFIG_FILE);
                if (!TextUtils.isEmpty(perfConfig)) {
                    perfCloudConfig = new LogPerCloudConfig(perfConfig);
                    isDefConfig = true;
                }
            }
        } catch (Exception ignored) {
        }
        // 一个详细的性能日志的初始化
        if (perfCloudConfig != null){
            SdkLogger.perfEnabled = perfCloudConfig.isSlogPerfEnable();
            SPerfLog.enabledTags = perfCloudConfig.getSlogPerfSupport();
            SdkLogger.log(ALCLogLevel.LOG_INFO, "sctxCloudConfig", "SCTXDriverSLogPerfConfig",
                    isDefConfig ? "defaultConfig" : "cacheConfig", perfCloudConfig.toString());
        }

        // Registered under SCTXDriverGetBackLogConfig, where handleLogBackConfig may start a pull
        // when that config's value arrives. The map put means a second initSLog call replaces the
        // first listener.
        CloudConfigManager.CloudConfigListener listener = value -> handleLogBackConfig(value);
        CloudConfigManager.getInstance().configListeners.put("SCTXDriverGetBackLogConfig", listener);


        // 应用启动5s后再上报一次
        mHandler.postDelayed(this::triggerUploadAtStartup, 5000);
    }

    // 拉取后端任务
    public void pullLogBackTasks() {
        // Asks the server for pending tasks. The response content is JSON with a data array whose
        // tasks carry adiu, status, cmdid, sTime, eTime and groups.
        LogBackQuery logBackQuery = new LogBackQuery("pull");
        BaseRequest<LogBackQuery, LogBackResponse> request = new LogBackHandler(AdapterEnv.getApplication(), logBackQuery);
        LogBackResponse logBackResponse = null;
        try {
            logBackResponse = request.getData();
            if (logBackResponse != null && logBackResponse.errorCode == 10000) {
                BaseResult baseResult = logBackResponse.data;
                if (baseResult != null) {
                    SLogResults.i("sctxSLog", "pullLogGetBack", "response", baseResult.content);
                    JSONArray data = new JSONObject(baseResult.content).optJSONArray("data");
                    if (data != null) {
                        ArrayList<String> invalidArray = new ArrayList<>();
                        ArrayList<SLogGetBackBean> slogGetBackArray = new ArrayList<>();


                        for(int i = 0; i < data.length(); ++i) {
                            JSONObject jobj = data.optJSONObject(i);
                            String adiu = jobj.optString("adiu", "");
                            int status = jobj.optInt("status", 0);
                            String taskId = jobj.optString("cmdid");
                            // A task is invalid if its adiu differs from this device's adiu or its
                            // status is above 1; invalid ids are reported with status 4 and stay
                            // out of the round. For example, a task with a matching adiu and
                            // status 0 or 1 is accepted, while status 2 is rejected.
                            if (!adiu.equals(AdiuProvider.getAdiu(AdapterEnv.getApplication()))) {
                                SLogResults.e("sctxSLog", "pullLogGetBack", "adiuError", "taskAdiu:" + adiu + "|taskId:" + taskId);
                                invalidArray.add(taskId);
                            } else if (status > 1) {
                                SLogResults.e("sctxSLog", "pullLogGetBack", "statusError", "status:" + status + "|taskId:" + taskId);
                                invalidArray.add(taskId);
                            } else {
                                this.isNeedGetLogBack = true;
                                long startTime = jobj.optLong("sTime");
                                long endTime = jobj.optLong("eTime");
                                JSONArray groupsArray = jobj.optJSONArray("groups");
                                synchronized (this) {
                                    mNowTaskIdList.add(taskId);
                                }
                                // The bean keeps only the time range and groups, while the task id
                                // goes into the shared list, so the two are not paired by index.
                                slogGetBackArray.add(new SLogGetBackBean(startTime, endTime, groupsArray));
                            }
                        }

                        if(!invalidArray.isEmpty()) {
                            this.updateTaskStatus(invalidArray, STATUS_LOG_BACK_INVALID, "");
                        }

                        // The check is on the shared list, so ids left from an earlier unfinished
                        // round also trigger an in-progress report even when this pull accepted no
                        // new task.
                        if(!mNowTaskIdList.isEmpty()) {
                            this.updateTaskStatus(mNowTaskIdList, 1, "");

                            // Each accepted task's non-empty groups are uploaded over that task's
                            // own time range.
                            for(SLogGetBackBean sLogGetBackBean : slogGetBackArray) {
                                JSONArray groupsArray = sLogGetBackBean.groupsArray;
                                if (groupsArray != null) {
                                    for(int i = 0; i < groupsArray.length(); ++i) {
                                        String group = groupsArray.optString(i);
                                        if (!TextUtils.isEmpty(group)) {
                                            this.uploadLogsFrom(group, sLogGetBackBean.startTime, sLogGetBackBean.endTime);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                SLogResults.e("sctxSLog", "pullLogGetBack", "netCodeError", logBackResponse != null ? logBackResponse.getErrorInfo() : "logBackResponseNull");

            }
        } catch (SCTXException e) {
            // SCTXException is caught first so its code and message are logged. Any other
            // exception, including JSON parse errors, is logged by message only.
            SLogResults.e("sctxSLog", "pullLogGetBack", "netError", e.getErrorCode() + "|" + e.getErrorMessage());
        } catch (Exception e) {
            SLogResults.e("sctxSLog", "pullLogGetBack", "Exception", e.getMessage());
        }

    }

    // 本次退单任务失败，更改任务状态
    public synchronized void updateTaskStatusFail(String failMsg){
        // Reports status 3 with the message for every id in the round. The list and flag are
        // cleared by doUpdateTaskStatus once that report finishes.
        if (this.isNeedGetLogBack) {
            this.updateTaskStatus(mNowTaskIdList, STATUS_LOG_BACK_ERROR, failMsg);
        }
    }

    // 本次退单任务成功，更改任务状态
    public synchronized  void updateTaskStatusSuccess(){
        // The flag is reset here at once, so a repeated success call sends nothing. The list
        // itself is cleared when the status-2 report completes.
        if (this.isNeedGetLogBack) {
            this.updateTaskStatus(mNowTaskIdList, STATUS_HAS_UPLOAD_LOG, "");
            this.isNeedGetLogBack = false ;
        }
    }

    /**
     * Only trigger types 0 and 1 are accepted, and only after initSLog has set SdkLogger.initialized. Calls made
     * earlier are logged and ignored.
     */
    public void upload(int type) {
        SLogResults.i("sctxSLog", "sendLog", "action_upload", "triggerType : " + type);
        if (type >= 0 && type <= 1 && SdkLogger.initialized) {
            SLog.i("ALCNet", "uploadLog", "", "triggerType:" + type);
            ALCManager.getInstance().recordUpload(type);
        }
    }

    public void uploadAllLogsImmediately() {
        SLogResults.i("sctxSLog", "sendLog", "action_uploadAllLogsImmediately", "");
        // Requests upload of five fixed log groups, each with second argument 0. Unlike upload,
        // this method does not check SdkLogger.initialized.
        ALCManager.getInstance().uploadGroupLog("net", 0);
        ALCManager.getInstance().uploadGroupLog("cynetia.taxi", 0);
        ALCManager.getInstance().uploadGroupLog("vmap", 0);
        ALCManager.getInstance().uploadGroupLog("ardrive", 0);
        ALCManager.getInstance().uploadGroupLog("offline", 0);
    }

    public void uploadLogsFrom(String group, long startTime, long endTime) {
        // Both bounds are converted from epoch milliseconds to yyyyMMddHHmmss numbers before being
        // passed to uploadEx.
        startTime = timestampToDate(startTime);
        endTime = timestampToDate(endTime);
        SLogResults.i("sctxSLog", "sendLog", "action_uploadLogsFrom", "group:" + group + "| startTime:" + startTime + "| endTime:" + endTime);

        ALCManager.getInstance().uploadEx(group, startTime, endTime);
        // For the paas.location2 group, the location service is also notified with the current
        // time in milliseconds.
        if ("paas.location2".equals(group)) {
            // 反馈给基础库，主动上传服务端时需要的数据
            com.amap.AppInterfaces.getLocationService().notifyFeedback(System.currentTimeMillis());
        }
    }

    public static class SingletonHolder {

        private static final SLogManager INSTANCE =
                new SLogManager();

        private SingletonHolder() { }
    }

    /**
     * Private constructor, so getInstance is the only way to obtain the manager.
     */
    private SLogManager() { }
}
