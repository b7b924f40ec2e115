package unnamed

import com.valdevia.liveness.detect.api.ServerDetectConfig
import org.json.JSONObject

/**
 * Reads the caller's JSON detection config; absent keys, or no config, leave the fields null.
 */
object ConfigParser {
    fun parse(json: String?): ServerDetectConfig {
        if (json.isNullOrEmpty()) return ServerDetectConfig()
        val o = JSONObject(json)
        return ServerDetectConfig(
            detectType = if (o.has("detectType")) o.getInt("detectType") else null,
            timeOut = if (o.has("timeOut")) o.getLong("timeOut") else null,
            singleTimeOut = if (o.has("singleTimeOut")) o.getLong("singleTimeOut") else null,
            retryTimes = if (o.has("retryTimes")) o.getInt("retryTimes") else null,
            threshold = if (o.has("threshold")) o.getDouble("threshold").toFloat() else null,
            silent = if (o.has("silent")) o.getBoolean("silent") else null,
        )
    }
}
