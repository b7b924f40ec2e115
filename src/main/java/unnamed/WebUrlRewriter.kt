/*
 * Rewrites web URLs in two steps. When the webHostMulti switch is on, it replaces the
 * scheme-and-host prefix with the multi-cloud mapping. Then, if tracing is on, it appends
 * appTraceId and pageTraceId query parameters. Both switches are read from the
 * ajx_cloud_nativeDepend cloud config on every call and count as on when the entry is absent or
 * unreadable. Any failure returns the input URL unchanged.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import com.valdevia.android.cloud.api.ICloudConfigService
import com.valdevia.android.multicloud.api.IMultiCloudService
import java.util.UUID
import org.json.JSONObject

internal class WebUrlRewriter {
    /**
     * One id per rewriter instance, added to every URL that instance traces.
     */
    private val webTraceId: String = "web_" + UUID.randomUUID()

    private val domainRulePath = "/api/v1/wukong/lookup/domain/getApiServiceDomainRule"

    /**
     * Fetched from ITraceService once, on the first traced URL.
     */
    private val appTraceId: String by lazy(AppTraceIdProvider)

    fun rewriteUrl(url: String?): String? {
        val result = runCatching {
            // This return exits rewriteUrl itself, so both steps are skipped when the switch is
            // off.
            if (!isWebHostMultiEnabled()) return url
            val mappedUrl = mapToMultiCloudHost(url)
            addTraceIds(mappedUrl)
        }
        // An exception or a null result falls back to the original URL.
        return result.getOrNull() ?: url
    }

    private fun isTraceEnabled(): Boolean {
        return try {
            val json = JSONObject(
                getService(ICloudConfigService::class.java)
                    .getStrConfig("ajx_cloud_nativeDepend", "")
            )
            val configStr = json.optString("trace")
            if (!TextUtils.isEmpty(configStr)) {
                val config = JSONObject(configStr)
                // Tracing stays on unless a trace entry exists whose enable value is not 1.
                val enable = config.optInt("enable", 1)
                if (enable != 1) {
                    return false
                }
            }
            true
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
            true
        }
    }

    private fun isWebHostMultiEnabled(): Boolean {
        return try {
            val json = JSONObject(
                getService(ICloudConfigService::class.java)
                    .getStrConfig("ajx_cloud_nativeDepend", "")
            )
            val configStr = json.optString("webHostMulti")
            if (!TextUtils.isEmpty(configStr)) {
                val config = JSONObject(configStr)
                return config.optBoolean("enable", true)
            }
            true
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
            true
        }
    }

    private fun addTraceIds(url: String?): String? {
        // A null or empty URL is returned as given.
        val uri = if (TextUtils.isEmpty(url)) null else url ?: return url
        if (uri == null) return url
        if (!isTraceEnabled()) return url

        return uri.appendQueryParam("appTraceId", appTraceId)
            .appendQueryParam("pageTraceId", webTraceId)
    }

    private fun mapToMultiCloudHost(url: String?): String? {
        // The literal string "null" is handled like a missing URL.
        var normalizedUrl: String? = if ("null" == url || TextUtils.isEmpty(url)) null else url
        if (normalizedUrl == null) return url

        var uri = Uri.parse(normalizedUrl)
        val host = uri.host ?: return url
        if (host.contains("partner-host.example")) {
            // URLs with a matching host go through VersionInfo first and are parsed again, so the
            // host and path below come from the new URL.
            normalizedUrl = VersionInfo.replaceFirstDomainToSaasH5(normalizedUrl)
            uri = Uri.parse(normalizedUrl)
        }
        val path = uri.path ?: return url
        val schemeEnd = normalizedUrl.indexOf("://").let { if (it < 0) 0 else it + 3 }
        val pathIndex = normalizedUrl.indexOf(path, schemeEnd)
        val host2 = normalizedUrl.substring(0, pathIndex)
        // URLs whose path contains the domain-rule lookup path keep their host.
        if (!path.contains(domainRulePath)) {
            val mappedMultiCloudHost = getService(IMultiCloudService::class.java)
                .getMultiCloudMappingSchemeHost(host2, path)
            // A mapping of "null" or an empty mapping leaves the URL unchanged.
            if (mappedMultiCloudHost != "null" && !TextUtils.isEmpty(mappedMultiCloudHost)) {
                normalizedUrl = mappedMultiCloudHost + normalizedUrl.substring(pathIndex)
            }
        }

        return normalizedUrl
    }
}
