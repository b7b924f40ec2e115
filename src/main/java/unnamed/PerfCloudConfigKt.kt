/*
 * Reads the cloud config "ajx_cloud_nativeDepend", takes its "platform_perf_config" JSON string
 * and parses that string's "android" entry with Gson into a PerfCloudConfig.
 */
package unnamed

import android.text.TextUtils
import com.valdevia.android.cloud.api.ICloudConfigService
import com.valdevia.trace.platform.perf.PerfCloudConfig
import org.json.JSONObject

internal fun getPerfCloudConfig(): PerfCloudConfig {
    // Any exception, or an empty string at either level, yields a default PerfCloudConfig.
    return runCatching {
        val service = ServiceLocator.getService(ICloudConfigService::class.java)
        val cloudConfig = JSONObject(service.getStrConfig("ajx_cloud_nativeDepend", ""))
        val perfConfig = cloudConfig.optString("platform_perf_config")
        if (!TextUtils.isEmpty(perfConfig)) {
            val androidConfig = JSONObject(perfConfig).optString("android")
            if (!TextUtils.isEmpty(androidConfig)) {
                GsonUtils.fromJson(androidConfig, PerfCloudConfig::class.java)
            } else null
        } else null
    }.getOrNull() ?: PerfCloudConfig()
}
