/*
 * Sends the receiver string with a map or message to addALCLog; runCatching swallows any
 * exception.
 */
package unnamed

import com.valdevia.android.alc.api.IAlcService

fun String.logMap(map: Map<String, String>) {
    runCatching { get(IAlcService::class.java).addALCLog(this, map) }
}

fun String.logMessage(message: String?) {
    runCatching { get(IAlcService::class.java).addALCLog(this, message) }
}
