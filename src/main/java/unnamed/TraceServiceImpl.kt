package unnamed

import android.app.Application
import com.valdevia.android.apm.api.ITraceService
import com.valdevia.android.apm.api.trace.TraceConfig
import com.valdevia.android.apm.api.trace.bean.TraceErrorData
import com.valdevia.android.apm.api.trace.bean.TraceLifecycleData
import com.valdevia.android.apm.api.trace.bean.TracePerformanceData

/**
 * Each call forwards to the shared TraceManager.instance. init is not part of ITraceService, so
 * the application calls it directly with its TraceConfig.
 */
class TraceServiceImpl : ITraceService {
    fun init(application: Application, config: TraceConfig) {
        TraceManager.instance.init(application, config)
    }

    /**
     * The list comes straight from the data config and may be null.
     */
    override fun getApiErrorBlackList(): List<String>? {
        return TraceManager.instance.dataConfig.apiErrorBlackList
    }

    override fun recordErrorData(data: TraceErrorData) {
        TraceManager.instance.recordError(data)
    }

    override fun recordPerformanceData(data: TracePerformanceData) {
        TraceManager.instance.recordPerformance(data)
    }

    override fun recordLifecycleData(data: TraceLifecycleData) {
        TraceManager.instance.recordLifecycle(data)
    }

    override fun onOpenPage(url: String) {
        TraceManager.instance.recordUrl(url)
    }

    override fun recordAjxOrJsData(json: String) {
        TraceManager.instance.recordJsData(json)
    }

    /**
     * The trace id returned is the TraceManager session id.
     */
    override fun getAppTraceId(): String {
        return TraceManager.instance.sessionId
    }
}
