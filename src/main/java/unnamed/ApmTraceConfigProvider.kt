/*
 * Builds a TraceConfig for the tracing library by plugging in adapters: logs go to ErrorReporter,
 * key-value settings go to shared-preferences local storage (one key is read from cloud config
 * instead), and page and network context come from ServiceLocator lookups. Each of the three
 * upload hooks maps to one endpoint path and goes through post. post wraps the data map in a JSON
 * fetch request to the base URL plus that path and sends it through the network service. The
 * network result's status code and response are then passed to the library's callback.
 */
package unnamed

import android.text.TextUtils
import com.valdevia.android.apm.api.trace.TraceConfig
import com.valdevia.android.apm.api.trace.inter.ITraceDataConfig
import com.valdevia.android.apm.api.trace.inter.ITraceLog
import com.valdevia.android.apm.api.trace.inter.ITraceLogConfig
import com.valdevia.android.apm.api.trace.inter.ITraceSpConfig
import com.valdevia.android.apm.api.trace.inter.ITraceUploadConfig
import com.valdevia.android.cloud.api.ICloudConfigService
import com.valdevia.android.localstorage.api.interfaces.ILocalStorage
import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService
import com.valdevia.android.localstorage.api.namespace.SharePreferenceName
import com.valdevia.android.network.api.INetworkService
import com.valdevia.android.network.api.Result
import com.valdevia.android.pages.api.IPagesService
import org.json.JSONException
import org.json.JSONObject

class LocalStorageTraceSpConfig(private val storage: ILocalStorage) : ITraceSpConfig {
    override fun getString(key: String, defaultValue: String?): String? {
        // This key comes from the cloud config rather than local storage
        if (key == "resource_api_opt_enable") {
            // Redirects only this key: it reads the "log_reduce_opt" entry from the
            // "ajx_cloud_nativeDepend" cloud config and returns its "android" field, never
            // consulting storage or defaultValue; e.g. config {"log_reduce_opt":{"android":"1"}}
            // yields "1".
            return runCatching<String?> {
                try{
                    val nativeDependConfig = ServiceLocator.getService(ICloudConfigService::class.java)
                        .getStrConfig("ajx_cloud_nativeDepend", "")
                    val log_reduce_opt = JSONObject(nativeDependConfig).optString("log_reduce_opt")
                    if (!TextUtils.isEmpty(log_reduce_opt)) {
                        // This return exits getString itself, not just the lambda; a missing
                        // "android" field gives an empty string.
                        return JSONObject(log_reduce_opt).optString("android")
                    }
                }catch (e: Exception){
                    // Parse failures are logged and the result becomes null rather than
                    // defaultValue.
                    ErrorReporter.logException(e)
                }
                // Reached when "log_reduce_opt" is absent or empty, so the caller gets null.
                null
            }.getOrNull()
        }
        return storage.getString(key, defaultValue)
    }

    override fun putStringValue(key: String, value: String?) {
        storage.putString(key, value)
    }

    override fun remove(key: String) {
        storage.remove(key)
    }
}

class TraceLogAdapter: ITraceLog {
    override fun d(k: String, v: String?) {
        ErrorReporter.debug(k, v)
    }

    override fun e(k: String, v: String?) {
        ErrorReporter.error(k, v)
    }
}

class ApmTraceConfigProvider(private val appContext: AppContext) {

    fun createTraceConfig() : TraceConfig {
        val traceConfig = TraceConfig()
        traceConfig.traceLogConfig = object : ITraceLogConfig {
            override fun getTraceLog(): ITraceLog {
                // A new adapter is made on each call; it holds no state.
                return TraceLogAdapter()
            }

            override fun isDebug(): Boolean {
                // Read on every call, so later changes to debug mode are seen.
                return appContext.config.isDebugMode
            }
        }
        // The storage handle is looked up once, when the config is built, and shared by all later
        // reads and writes.
        val storage = ServiceLocator.getService(ILocalStorageService::class.java)
                .get(SharePreferenceName.SharedPreferences.toString())
        traceConfig.traceSpConfig = LocalStorageTraceSpConfig(storage)
        traceConfig.traceDataConfig = object : ITraceDataConfig {
            override fun getAppName(): String {
                return "driver"
            }

            override fun getNetType(): String {
                return ServiceLocator.getService(INetworkService::class.java).networkName
            }

            override fun getCategory(): String {
                return "wyc"
            }

            override fun getTopPageUrl(): String {
                // Falls back to an empty string when there is no current page context.
                return ServiceLocator.getService(IPagesService::class.java).pageContext?.url ?: ""
            }

            override fun getTopPageTraceId(): String {
                return ServiceLocator.getService(IPagesService::class.java).pageContext?.traceId ?: ""
            }

            override fun getApiErrorBlackList(): MutableList<String>? {
                // Lists the upload endpoints themselves, with a fresh list on each call; these
                // properties are set in the constructor, before any call can reach here.
                return mutableListOf(pagePerfPath, monitorPath, resourcePerfPath)
            }
        }
        traceConfig.traceUploadConfig = object : ITraceUploadConfig {

            override fun uploadLifecycleData(data: Map<String, Any>, callback: ITraceUploadConfig.UploadCallback) {
                uploadPagePerf(data, callback)
            }

            override fun uploadErrorData(data: Map<String, Any>, callback: ITraceUploadConfig.UploadCallback) {
                uploadMonitor(data, callback)
            }

            override fun uploadPerformanceData(data: Map<String, Any>, callback: ITraceUploadConfig.UploadCallback) {
                uploadResourcePerf(data, callback)
            }

        }
        return traceConfig
    }

    private val pagePerfPath = "/api/v1/common/log/page/perf"
    private val monitorPath = "/api/v1/common/log/monitor"
    private val resourcePerfPath = "/api/v1/common/log/resource/perf"

    /**
     * Example: path monitorPath with data {"a":1} sends url = base URL +
     * "/api/v1/common/log/monitor", method "post", body {"a":1}.
     */
    fun post(path: String, data: Map<String, Any>, callback: ITraceUploadConfig.UploadCallback) {
        val fetchRequest = JSONObject()
        try {
            fetchRequest.put("url", appContext.config.getBaseUrl() + path)
            fetchRequest.put("method", "post")
            val body = JSONObject()
            // A JSONException while copying stops the copy, but the partial body is still attached
            // below.
            try {
                for (key in data.keys) {
                    body.put(key, data[key])
                }
            } catch (e: JSONException) {
                ErrorReporter.logException(e)
            }

            fetchRequest.put("body", body)
        } catch (e: JSONException) {}

        // The fetch is sent even if building the request failed partway; the request goes as a
        // serialized JSON string.
        ServiceLocator.getService(INetworkService::class.java)
                .fetch(fetchRequest.toString()) { result: Result -> callback.callback(result.statusCode, result.response) }
    }

    private fun uploadMonitor(data: Map<String, Any>, callback: ITraceUploadConfig.UploadCallback) {
        post(monitorPath, data, callback)
    }

    private fun uploadResourcePerf(data: Map<String, Any>, callback: ITraceUploadConfig.UploadCallback) {
        post(resourcePerfPath, data, callback)
    }

    private fun uploadPagePerf(data: Map<String, Any>, callback: ITraceUploadConfig.UploadCallback) {
        post(pagePerfPath, data, callback)
    }
}
