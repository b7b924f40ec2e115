/*
 * Records timestamps for one AJX container page and reports them to ITraceService as
 * ajxContainerLifecycle events, tagged with this instance's pageTraceId and URL. The mark* methods
 * store the current time in fields. markFirstRender sends the creation-phase events once, and
 * markParentVcDestroy sends the destroy-phase events together with every recorded show and hide
 * time. The companion object reports JS and resource errors on its own path. It takes the page URL
 * and trace id from an Ajx3Page found on the context or at the top of PageStack.
 */
package unnamed

import com.autonavi.minimap.ajx3.context.IAjxContext
import com.valdevia.ajx3.Ajx3Page
import com.valdevia.android.apm.api.ITraceService
import com.valdevia.android.apm.api.trace.bean.TraceErrorData
import com.valdevia.android.apm.api.trace.bean.TraceLifecycleData
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import org.json.JSONObject

/**
 * markFirstRender reads the creation-phase fields, so their mark* calls must come before it; any
 * field not yet marked is sent as 0.
 */
class AjxPageTracker {

    // ========== Page Identity ==========
    val pageTraceId: String = "ajx_" + UUID.randomUUID()
    /**
     * Stays null until onOpenPage runs; until then, reports carry an empty URL through url.
     */
    private var pageUrl: String? = null

    // ========== Lifecycle Timepoints ==========
    /** 首次渲染时填充 */
    var firstRenderTime: Long = 0

    /** splash view添加瞬间 */
    var splashViewAddTime: Long = 0

    /** 父容器创建时填充 */
    var parentVcCreateTime: Long = 0

    /** ajxVc创建 START */
    var vcCreateStartTime: Long = 0

    /** 父容器销毁时填充 */
    var parentVcDestroyTime: Long = 0

    /** ajxVc创建 END */
    var vcCreateEndTime: Long = 0

    /** splash view移除瞬间 */
    var splashViewRemoveTime: Long = 0

    /** runJs瞬间 */
    var runJsTime: Long = 0

    /** fullEvent瞬间 */
    var fullEventTime: Long = 0

    /** 是否尚未首次渲染（一次性，首次渲染时上报创建阶段lifecycle） */
    var firstRenderPending: Boolean = true

    // ========== Lists ==========
    val vcShowTimes: MutableList<Long> = ArrayList()
    /**
     * Both lists only grow in this class. Each entry becomes its own event in the destroy report,
     * in insertion order.
     */
    val vcHideTimes: MutableList<Long> = ArrayList()

    private val url: String
        get() = pageUrl ?: ""

    /**
     * 上报创建阶段生命周期数据（parentVcCreateTime, vcCreateStartTime, vcCreateEndTime,
     * splashViewAddTime, runJsTime, fullEventTime, firstRenderTime）
     * 在首次渲染时调用
     */
    private fun reportCreateLifecycle() {
        // Events are appended in this fixed order whatever the real order of the timepoints.
        val lifecycleData = TraceLifecycleData().apply {
            setPageTraceId(pageTraceId)
            setUrl(url)
            addEvs(buildEvent("parentVcCreateTime", parentVcCreateTime))
            addEvs(buildEvent("vcCreateStartTime", vcCreateStartTime))
            addEvs(buildEvent("vcCreateEndTime", vcCreateEndTime))
            // Splash is optional: a page without a splash view sends no splashViewAddTime event
            // rather than a 0.
            if (splashViewAddTime > 0) {
                addEvs(buildEvent("splashViewAddTime", splashViewAddTime))
            }
            addEvs(buildEvent("runJsTime", runJsTime))
            addEvs(buildEvent("fullEventTime", fullEventTime))
            addEvs(buildEvent("firstRenderTime", firstRenderTime))
        }
        getService(ITraceService::class.java).recordLifecycleData(lifecycleData)
    }

    /**
     * 上报destroy生命周期数据（splashViewRemoveTime, vcShowTime[], vcHideTime[], parentVcDestroyTime）
     * 不清空列表
     */
    private fun reportDestroyLifecycle() {
        val lifecycleData = TraceLifecycleData().apply {
            setPageTraceId(pageTraceId)
            setUrl(url)
            if (splashViewRemoveTime > 0) {
                addEvs(buildEvent("splashViewRemoveTime", splashViewRemoveTime))
            }
            // All show events come before all hide events, not interleaved: two shows and one hide
            // give vcShowTime, vcShowTime, vcHideTime.
            vcShowTimes.forEach { time ->
                addEvs(buildEvent("vcShowTime", time))
            }
            vcHideTimes.forEach { time ->
                addEvs(buildEvent("vcHideTime", time))
            }
            // markParentVcDestroy sets this just before reporting, so it is never the default 0
            // here.
            addEvs(buildEvent("parentVcDestroyTime", parentVcDestroyTime))
        }
        getService(ITraceService::class.java).recordLifecycleData(lifecycleData)
    }

    /**
     * Each event is a three-key map: the fixed lifecycleType, the event name and the millisecond
     * timestamp.
     */
    private fun buildEvent(eventType: String, ts: Long): Map<String, Any> {
        val ev = HashMap<String, Any>(3)
        ev["lifecycleType"] = "ajxContainerLifecycle"
        ev["eventType"] = eventType
        ev["ts"] = ts
        return ev
    }

    /**
     * Stores the URL that later reports use and tells the trace service that the page opened.
     */
    fun onOpenPage(url: String) {
        System.currentTimeMillis()
        pageUrl = url
        val traceInfo = pageUrl ?: return
        getService(ITraceService::class.java).onOpenPage(traceInfo)
    }

    fun markParentVcCreate() {
        parentVcCreateTime = System.currentTimeMillis()
    }

    fun markVcCreateStart() {
        vcCreateStartTime = System.currentTimeMillis()
    }

    fun markVcCreateEnd() {
        vcCreateEndTime = System.currentTimeMillis()
    }

    fun markSplashViewAdd() {
        splashViewAddTime = System.currentTimeMillis()
    }

    fun markSplashViewRemove() {
        splashViewRemoveTime = System.currentTimeMillis()
    }

    fun markRunJs() {
        runJsTime = System.currentTimeMillis()
    }

    fun markFullEvent() {
        fullEventTime = System.currentTimeMillis()
    }

    /**
     * One-shot guard: only the first call stamps and reports. Creation events are sent at most
     * once per tracker, and creation marks made later are never sent.
     */
    fun markFirstRender() {
        if (!firstRenderPending) return
        firstRenderPending = false
        firstRenderTime = System.currentTimeMillis()
        // 上报ajxContainerLifecycle（onCreate相关时间点）
        reportCreateLifecycle()
    }

    /**
     * No guard here: every call re-stamps and sends a full destroy report again, including all
     * show and hide times gathered so far.
     */
    fun markParentVcDestroy() {
        parentVcDestroyTime = System.currentTimeMillis()
        // 上报ajxContainerLifecycle（destroy相关时间点 + 所有vcShow/vcHide列表事件）
        reportDestroyLifecycle()
    }

    /** 仅读取当前时间，结果不保存 */
    fun sampleTimeOne() {
        System.currentTimeMillis()
    }

    /** 仅读取当前时间，结果不保存 */
    fun sampleTimeTwo() {
        System.currentTimeMillis()
    }

    /** 仅读取当前时间，结果不保存 */
    fun sampleTimeThree() {
        System.currentTimeMillis()
    }

    /** 记录onVcShow时间，追加到vcShowTimes列表 */
    fun recordVcShow() {
        vcShowTimes.add(System.currentTimeMillis())
    }

    /** 记录onVcHide时间，追加到vcHideTimes列表 */
    fun recordVcHide() {
        vcHideTimes.add(System.currentTimeMillis())
    }

    // ========== 错误数据上报 ==========

    companion object AjxErrorReporter {

        /**
         * 上报JS错误
         */
        @JvmStatic
        fun reportJsError(type: Int, context: IAjxContext?, url: String?, info: String?) {
            // Only error type 1 is recorded; any other type returns at once.
            if (type != 1) return
            val errorData = TraceErrorData("jsError")
            // 从 IAjxContext 获取页面 traceId
            val jsPage = context?.getJsPage()
            // Page identity comes from the context's JS page first, then from the top of
            // PageStack. If neither is an Ajx3Page, the error is recorded without a page URL or
            // trace id.
            if (jsPage is Ajx3Page) {
                errorData.setUrl(jsPage.getUrl())
                errorData.setPageTraceId(jsPage.traceId)
            } else {
                // Fallback: 尝试从 currentPage 获取
                val currentPage = PageStack.top()
                if (currentPage is Ajx3Page) {
                    errorData.setUrl(currentPage.getUrl())
                    errorData.setPageTraceId(currentPage.traceId)
                }
            }
            // 解析 info JSON 提取字段
            errorData.getErrorInfo().let { errorInfo ->
                errorInfo["url"] = url ?: ""
                // The url argument is stored as the error's own URL, separate from the page URL
                // set above; msg and stack come only from info.
                if (info != null) {
                    try {
                        val json = org.json.JSONObject(info)
                        val message = if (json.has("message")) json.optString("message") else null
                        // optString gives an empty string for an absent key, so stack is never
                        // null.
                        val stack = json.optString("stack")
                        // A missing message key leaves message null, so msg falls back to info.
                        errorInfo["msg"] = message ?: info
                        errorInfo["stack"] = stack
                    } catch (e: Exception) {
                        // Malformed info leaves msg and stack unset, but the error is still
                        // recorded below.
                        ErrorReporter.reportException(e)
                    }
                }
            }

            getService(ITraceService::class.java).recordErrorData(errorData)
        }

        /**
         * 上报资源加载错误
         */
        @JvmStatic
        fun reportResourceError(url: String?, errorReason: String?) {
            val errorData = TraceErrorData("resourceError")
            // 尝试获取当前页面信息
            val currentPage = PageStack.top()
            if (currentPage is Ajx3Page) {
                errorData.setUrl(currentPage.getUrl())
                errorData.setPageTraceId(currentPage.traceId)
            }
            errorData.getErrorInfo().let { info ->
                info["url"] = url ?: ""
                // Null inputs become empty strings, so both keys are always present.
                info["msg"] = errorReason ?: ""
            }

            getService(ITraceService::class.java).recordErrorData(errorData)
        }
    }
}
