/*
 * Process-wide entry point for tracing. init runs once to store the application and config, create
 * the recorder, install the log sink and start uploading. It then attaches lifecycle and web
 * tracers to the two sources from ServiceLocator and publishes the session id. The record methods
 * drop data until init has run and otherwise pass it to the recorder. Separately, it counts
 * requests per URL, with the query removed, in an LRU cache holding 1000 entries.
 */
package unnamed

import android.app.Application
import android.util.LruCache

import com.valdevia.android.apm.api.trace.TraceConfig
import com.valdevia.android.apm.api.trace.bean.TraceErrorData
import com.valdevia.android.apm.api.trace.bean.TraceLifecycleData
import com.valdevia.android.apm.api.trace.bean.TracePerformanceData
import com.valdevia.android.apm.api.trace.inter.ITraceDataConfig
import com.valdevia.android.apm.api.trace.inter.ITraceSpConfig
import com.valdevia.android.apm.api.trace.inter.ITraceUploadConfig

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

object TraceManager{
    private lateinit var config: TraceConfig
    private lateinit var application: Application
    private var recorder: TraceRecorder? = null
    private var webTracer: WebTracer? = null
    private var lifecycleTracer: LifecycleTracer? = null
    private val urlCache: LruCache<String, Int> by lazy {
        LruCache(1000)
    }
    private val sessionId = UUID.randomUUID().toString()

    private fun stripQuery(url: String): String {
        val q = url.indexOf('?')
        // A '?' at index 0 is not treated as a query start. "?a=1" is kept whole, while "/p?a=1"
        // becomes "/p".
        return if (q > 0) url.substring(0, q) else url
    }

    /**
     * Synchronized so the read and the put act as one step. Without it, two concurrent calls could
     * read the same count and lose an increment.
     */
    @Synchronized
    fun recordUrl(url: String) {
        val u = stripQuery(url)
        val c = urlCache.get(u) ?: 0
        val cache = urlCache
        cache.put(u, c + 1)
    }

    @Synchronized
    fun getUrlCount(url: String): Int {
        val u = stripQuery(url)
        val cache = urlCache
        return cache.get(u) ?: 0
    }

    /**
     * Because application and config are lateinit, this getter and the config getters below throw
     * if called before init.
     */
    fun getApplication(): Application = application

    fun getSessionId(): String = sessionId

    fun getSpConfig(): ITraceSpConfig = config.traceSpConfig
    fun getDataConfig(): ITraceDataConfig = config.traceDataConfig
    fun getUploadConfig(): ITraceUploadConfig = config.traceUploadConfig

    /**
     * Reads the debug flag from the log config given to init.
     */
    fun isDebug3() = config.traceLogConfig.isDebug

    private val started = AtomicBoolean(false)

    fun init(application: Application, config: TraceConfig) {
        // compareAndSet turns later or concurrent calls into no-ops, so only the first caller's
        // application and config are kept.
        if (started.compareAndSet(false,true)){
            this.application = application
            this.config = config
            recorder = DefaultRecorder()
            config.traceLogConfig.getTraceLog()?.let {
                TraceLogHolder.setTraceLog(it)
            }
            UploadManager.start()
            val sourcePair = ServiceLocator.getService(SourcePair::class.java)
            sourcePair.primary.addObserver(LifecycleTracer().also {
                lifecycleTracer = it
            })
            sourcePair.secondary.addObserver(WebTracer().also {
                webTracer = it
            })
            TraceIdStore.setTraceId(sessionId)
        }
    }
    fun isStarted() = started.get()

    fun recordLifecycle(data: TraceLifecycleData) {
        if (!isStarted()) return
        recorder?.recordLifecycleData(data)
    }

    fun recordAjxOrJsData(json: String) {
        if (!isStarted()) return
        recorder?.recordAjxOrJsData(json)
    }

    fun recordPerformance(data: TracePerformanceData) {
        if (!isStarted()) return
        recorder?.recordPerformanceData(data)
    }
    fun recordError(data: TraceErrorData) {
        if (!isStarted()) return
        recorder?.recordErrorData(data)
    }
}
