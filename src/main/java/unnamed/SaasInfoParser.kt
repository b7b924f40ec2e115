/*
 * Parses a JSON string into SAASInfo through GsonUtils and turns any thrown failure into null.
 */
package unnamed

import com.valdevia.migrate.core.SAASInfo

object SaasInfoParser {
    @JvmStatic
    fun parseSaasInfo(input: String?): SAASInfo? {
        val result = runCatching { GsonUtils.fromJson(input, SAASInfo::class.java) }
        if (result.isFailure) {
            return null
        }
        return result.getOrThrow()
    }
}
