/*
 * Fetches cloud-control settings on a background pool and applies them. init queues
 * requestCloudConfig on the map network pool. That method waits two seconds, then reads the last
 * saved location and each module's saved version from the "log_cloud_control_space" preferences.
 * It sends these as one query and passes the returned JSON object to applyCloudConfig.
 * applyCloudConfig writes each key's value and version through CloudControlCache and calls any
 * listener registered for that key. getCloudConfig reads parsed config objects from configCache,
 * and a single shared instance is created lazily on first access to Holder.
 */
package com.cynetia.solution.cloudconfig;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.network.SLog;
import com.amap.api.services.network.SdkLogger;
import com.amap.api.services.network.CloudControlRequest;
import com.amap.api.services.network.CloudControlCache;
import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.navisdk.slog.SNetLog;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.navisdk.utils.ThreadPoolExecutorUtil;
import com.cynetia.solution.cloudconfig.bean.BaseCloudConfig;
import com.cynetia.solution.cloudconfig.bean.DriverTTSConfig;
import com.cynetia.solution.cloudconfig.bean.LogCloudConfig;
import com.cynetia.solution.cloudconfig.bean.LogGetBackConfig;
import com.cynetia.solution.cloudconfig.bean.LogPerCloudConfig;
import com.cynetia.solution.cloudconfig.bean.NetworkCloudConfig;
import com.cynetia.solution.cloudconfig.bean.PerfMonitorCloudConfig;
import com.cynetia.solution.cloudconfig.bean.UploadPositionCloudConfig;
import com.cynetia.solution.cloudconfig.request.CloudControlQuery;
import com.cynetia.solution.cloudconfig.request.CloudControlResponse;
import com.cynetia.solution.cloudconfig.request.CloudControlResult;
import com.cynetia.solution.core.SCTXException;
import com.cynetia.solution.network.request.BaseRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志云控开关管理类，包含日志云控开关数据请求、数据解析和数据缓存
 */
public final class CloudConfigManager {
    /**
     * Keyed by config key. applyCloudConfig casts each value to CloudConfigListener and passes it
     * the raw value string, so every entry must be of that type.
     */
    public final HashMap configListeners = new HashMap<>();// 单个key的监听
    /**
     * Only the keys are read here: requestCloudConfig iterates them to build the per-module
     * version query. The map must be non-null before the request runs.
     */
    public HashMap rawConfigs;//模块缓存版本号
    /**
     * Values are cast to the caller's BaseCloudConfig subtype in getCloudConfig. A null map makes
     * every lookup return null.
     */
    public HashMap configCache;//模块缓存

    public static final class Holder {
        public static final CloudConfigManager INSTANCE = new CloudConfigManager();
    }

    public static CloudConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 云控配置项 key 与对应配置类的映射
     */
    public static final Map<String, Class<? extends BaseCloudConfig>> configClasses =
            new HashMap<String, Class<? extends BaseCloudConfig>>() {
                {
                    // A config key that is absent from this map has no class to look up for it.
                    put(LogCloudConfig.KEY, LogCloudConfig.class);
                    put(LogPerCloudConfig.KEY, LogPerCloudConfig.class);
                    put("SCTXDriverCarEmptyUploadConfig", UploadPositionCloudConfig.class);
                    put(LogGetBackConfig.KEY, LogGetBackConfig.class);
                    put(DriverTTSConfig.KEY, DriverTTSConfig.class);
                    put(PerfMonitorCloudConfig.KEY, PerfMonitorCloudConfig.class);
                    put(NetworkCloudConfig.KEY, NetworkCloudConfig.class);
                }
            };

    /**
     * 请求云控开关数据
     * 1、读取上次保存的位置和各模块的配置版本号
     * 2、创建云控请求参数
     * 3、发起请求获取开关配置
     * 4、解析并保存云控数据，通知开关注册方
     * 5、记录请求结果
     */
    private void requestCloudConfig() {
        // These three values feed the completion log in the finally block and are set on every
        // exit path.
        int errorCode = 0;
        String errorMessage = "";
        boolean isSuccess = false;
        try {
            // Delays the fetch two seconds on the pool thread. An interrupt only ends the wait
            // early, and the request still goes ahead.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            // ignore
        }
        //获取上次保存的位置，默认为 0,0
        String lastLocation = "0";
        String lastAdcode = "0";
        // Starts as "0","0" and is replaced only when the saved string splits into exactly two
        // parts. For example, "12.5,100000" gives location "12.5" and adcode "100000", while
        // "12.5" alone keeps both defaults.
        final String[] locationInfo = {lastLocation, lastAdcode};
        String lastLocationStr = AdapterEnv.getApplication().getApplicationContext().getSharedPreferences(
                "log_cloud_control_space", Context.MODE_PRIVATE
        ).getString("last_location_key", null);
        if (!TextUtils.isEmpty(lastLocationStr)) {
            String[] strings = lastLocationStr.split(",");
            if (strings.length == 2) {
                locationInfo[0] = strings[0];
                locationInfo[1] = strings[1];
            }
        }

        String moduleStr = "";
        try {
            JSONObject modules = new JSONObject();
            Set<String> keySet = rawConfigs.keySet();
            for (String key : keySet) {
                JSONObject versionObject = new JSONObject();
                // The preference key is the module key plus "_version". A module with no saved
                // version puts null, which org.json treats as removing the field, so that module
                // is sent as {}.
                String modulesVersion = AdapterEnv.getApplication().getApplicationContext().getSharedPreferences(
                        "log_cloud_control_space", Context.MODE_PRIVATE
                ).getString(key + "_version", null);
                versionObject.put("version", modulesVersion);
                modules.put(key, versionObject);
            }
            // If building the JSON fails, moduleStr stays empty and the request is still sent.
            moduleStr = modules.toString();
        } catch (JSONException e) {
            //ignore
        }
        SLog.i(
                "sctxCloudConfig",
                "startGetCloudConfig",
                "sdkVersion : 6.1.5"
                        + " | location : "
                        + locationInfo[0] + ","
                        + locationInfo[1]
                        + " | moudle : " + moduleStr
        );
        CloudControlQuery query = new CloudControlQuery(
                locationInfo[0],
                locationInfo[1],
                moduleStr
        );

        BaseRequest<CloudControlQuery,
                CloudControlResponse> request = new CloudControlRequest(AdapterEnv.getApplication(), query);
        // Drops the query string so logs record only the base address, e.g. "host/path?a=1"
        // becomes "host/path".
        String url = request.getURL().split("\\?")[0];
        long startTs = System.currentTimeMillis();
        try {
            // A start entry is logged before the blocking call; the finally block logs the
            // matching outcome.
            SNetLog.netLog(url, "request", 0L, "0", null, null, 0, "", null);
            CloudControlResponse response = request.getData();
            // A null response returns with code 0 and a null message. isSuccess stays false, so
            // the completion log records "0" as its result.
            if (response == null) {
                errorCode = 0;
                errorMessage = null;
                return;
            }

            CloudControlResult result = response.data;
            // A missing result or payload is logged as -1 with a message and nothing is applied.
            if (result == null || result.data == null) {
                errorCode = -1;
                errorMessage = "CloudControlResult is null";
                return;
            }
            // result.data must be a JSON object string. A parse failure here, or any failure
            // inside applyCloudConfig, is caught below as -2.
            applyCloudConfig(new JSONObject(result.data));
            errorCode = 0;
            isSuccess = true;
            errorMessage = "";
        } catch (SCTXException e) {
            // Errors that carry their own code keep it. Every other exception becomes -2 with its
            // message appended.
            errorCode = e.getErrorCode();
            errorMessage = e.getErrorMessage();
        } catch (Exception e) {
            errorCode = -2;
            errorMessage = "updateCouldControlConfig Exception : " + e.getMessage();
        } finally {
            // Runs on every exit path, including the early returns, so each request gets one
            // completion entry with its elapsed milliseconds. The response code field is fixed at
            // "200", and the outcome is carried by the result and error fields.
            long endTs = System.currentTimeMillis();
            long span = endTs - startTs;
            String responseCode = "200";
            SNetLog.netLog(
                    url,
                    isSuccess ? "1" : String.valueOf(errorCode),
                    span,
                    responseCode,
                    null,
                    null,
                    isSuccess ? 0 : errorCode,
                    errorMessage,
                    ""
            );
        }
    }

    /**
     * 在网络线程池中请求云控开关配置
     */
    public final void init() {
        final CloudConfigManager manager = this;
        // Returns at once; the fetch and its two-second wait run on the pool thread.
        ThreadPoolExecutorUtil.getInstance().executeMapNet(() -> {
            manager.requestCloudConfig();
        });
    }

    /**
     * 应用日志云控配置
     */
    public final void applyCloudConfig(JSONObject cloudConfigJSONObject) {

        // Every top-level key goes into keyList, including keys whose item is not an object and
        // keys that are skipped.
        Iterator<String> cloudConfigIterator = cloudConfigJSONObject.keys();
        // 存放所有配置的 key 集合
        JSONArray keyList = new JSONArray();
        while (cloudConfigIterator.hasNext()) {
            String key = cloudConfigIterator.next();
            keyList.put(key);
            JSONObject item = cloudConfigJSONObject.optJSONObject(key);
            if (item != null) {
                // 获取 value 值
                String value = item.optString("value");
                //获取 status 值，开关状态, 1、2:更新配置;3:清除配置
                int status = item.optInt("status");
                // An empty value skips everything for this key unless status is 3: no cache update,
                // no listener call, no version save.
                if (TextUtils.isEmpty(value) && status != 3) {
                    continue;
                }
                //更新云控信息的缓存
                if (status == 1 || status == 2) {
                    // Status 1 or 2 stores the value and status 3 stores an empty string. Any
                    // other status with a non-empty value stores nothing, but still notifies the
                    // listener and saves the version.
                    CloudControlCache.saveValue(key, value);
                } else if (status == 3) {
                    //清空已保存的配置
                    CloudControlCache.saveValue(key, "");
                }
                // 通知该 key 的监听方
                if (configListeners.containsKey(key)) {
                    // The listener receives the item's own value string, which for status 3 may be
                    // empty or not. It never receives the cleared cache value.
                    CloudConfigListener cloudConfigListener = (CloudConfigListener) configListeners.get(key);
                    if (cloudConfigListener != null) {
                        cloudConfigListener.onCloudConfigUpdate(value);
                    }
                }
                //保存版本号信息
                CloudControlCache.saveVersion(key, item.optString("version"));
                //日志打印
                SdkLogger.log(
                        ALCLogLevel.LOG_INFO,
                        "sctxCloudConfig",
                        key,
                        "updateSuccess",
                        "status:" + status + "|value:" + value
                );
            }
        }
        // Replaces the previous key list, so keys absent from this payload drop out of it. An
        // empty payload saves "[]".
        CloudControlCache.saveValue("all_cloud_config_key", keyList.toString());

    }

    public interface CloudConfigListener {
        void onCloudConfigUpdate(String value);
    }

    /**
     * The cast to T is unchecked. If the stored object does not match the caller's type, the
     * ClassCastException appears at the caller's assignment, not in this method. Returns null,
     * with a log line, when the map is null or has no entry for the key.
     */
    public final <T extends BaseCloudConfig> T getCloudConfig(String key) {
        if (configCache == null) {
            SdkLogger.log(
                    ALCLogLevel.LOG_INFO,
                    "sctxCloudConfig",
                    key,
                    "getCloudConfig",
                    "mCloudConfigCacheMap is null"
            );
            return null;
        }
        T cloudConfig = (T) configCache.get(key);
        if (cloudConfig == null) {
            SdkLogger.log(
                    ALCLogLevel.LOG_INFO,
                    "sctxCloudConfig",
                    key,
                    "getCloudConfig",
                    "CloudConfig can't get | mCloudConfigCacheMap size:" + configCache.size()
            );
            return null;
        }
        return cloudConfig;
    }

}
