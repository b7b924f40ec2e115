/*
 * Registered with the router as the singleton ITraceService. It exposes error, performance,
 * lifecycle, page and script-data recording, plus config and session lookups, all backed by
 * TraceManager.
 */
package unnamed

import android.app.Application
import com.valdevia.android.apm.api.ITraceService
import com.valdevia.android.apm.api.trace.TraceConfig
import com.valdevia.android.apm.api.trace.bean.TraceErrorData
import com.valdevia.android.apm.api.trace.bean.TraceLifecycleData
import com.valdevia.android.apm.api.trace.bean.TracePerformanceData
import com.valdevia.router.interfaces.annotation.RouterService

/**
 * Each call forwards to the shared TraceManager. init is not part of ITraceService, so
 * the application calls it directly with its TraceConfig.
 */
@RouterService(interfaces = [ITraceService::class], singleton = true)
class TraceServiceImpl : ITraceService {
    fun init(application: Application, config: TraceConfig) {
        TraceManager.init(application, config)
    }

    /**
     * Returns the blacklist from TraceManager's current data config, which may be null.
     */
    override fun getApiErrorBlackList(): List<String>? {
        return TraceManager.getDataConfig().apiErrorBlackList
    }

    override fun recordErrorData(data: TraceErrorData) {
        TraceManager.recordError(data)
    }

    override fun recordPerformanceData(data: TracePerformanceData) {
        TraceManager.recordPerformance(data)
    }

    override fun recordLifecycleData(data: TraceLifecycleData) {
        TraceManager.recordLifecycle(data)
    }

    /**
     * Opening a page is recorded as a URL entry.
     */
    override fun onOpenPage(url: String) {
        TraceManager.recordUrl(url)
    }

    override fun recordAjxOrJsData(json: String) {
        TraceManager.recordAjxOrJsData(json)
    }

    /**
     * The app trace id handed out here is TraceManager's session id.
     */
    override fun getAppTraceId(): String {
        return TraceManager.getSessionId()
    }
}
