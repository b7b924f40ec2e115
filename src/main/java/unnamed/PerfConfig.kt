/*
 * Holds a perf switch read once, when the object is first used, from the perfConfig entry inside
 * the ajx_cloud_nativeDepend cloud config. Later changes to the config are not picked up.
 */
package unnamed

import android.text.TextUtils
import com.valdevia.android.cloud.api.ICloudConfigService
import org.json.JSONObject

internal object PerfConfig {
    val isPerfEnabled: Boolean
        get() = perfEnabled

    private var perfEnabled = readPerfEnabled()

    private fun readPerfEnabled(): Boolean {
        // Any parse failure of the perfConfig string is swallowed and gives false. The return
        // inside exits readPerfEnabled itself.
        runCatching {
            val configStr = getPerfConfigJson()
            if (!TextUtils.isEmpty(configStr)) {
                val json = JSONObject(configStr)
                return json.optBoolean("enable", false)
            }
        }
        return false
    }

    private fun getPerfConfigJson(): String? {
        return try {
            val configService = getService(ICloudConfigService::class.java)
            val nativeDepend = configService.getStrConfig("ajx_cloud_nativeDepend", "")
            JSONObject(nativeDepend).optString("perfConfig")
        } catch (e: Exception) {
            // A failure while reading or parsing the cloud config is reported and yields null,
            // which readPerfEnabled treats as disabled.
            ErrorReporter.reportException(e)
            null
        }
    }
}
