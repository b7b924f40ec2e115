/*
 * Runs an offline H5 resource update for the requested ids and reports per-id status to the
 * pending UpdateTask. startUpdate checks the input and creates pendingTask. While WebViewAB cloud
 * mode is on, it waits for a cloud config change; otherwise it checks readiness before calling
 * performUpdate. performUpdate retries every second while an Ajx upgrade runs, otherwise starts an
 * IdUpdateRequest whose callbacks post results to the main thread. Once the task reports finished,
 * all queued handler work is dropped and the task cleared.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.ArrayMap
import com.autonavi.minimap.ajx3.core.JsFunctionCallback
import com.valdevia.android.cloud.api.ICloudConfigService
import com.valdevia.android.cloud.api.ICloudSysListener
import com.valdevia.android.migrate.api.IBundleMigrateService
import com.valdevia.widget.webview.WebViewAB
import org.json.JSONObject

class H5OfflineUpdater {

    private val msgRetry = 1
    /**
     * Created lazily on the main looper, so retries and posted results all run on the main thread.
     */
    private val handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    msgRetry -> performUpdate()
                }
            }
        }
    }
    private var pendingTask: UpdateTask? = null
    private var cloudListening = false
    private var cloudSysListener: ICloudSysListener? = null

    fun startUpdate(specifiedId: String?, callback: JsFunctionCallback?) {
        runCatching {
            if (TextUtils.isEmpty(specifiedId)) {
                callback?.callback(JSONObject().apply {
                    put("code", 3)
                }.toString())
                return
            }
            reportStart(specifiedId!!)
            // Replaces any earlier task without finishing it.
            pendingTask = UpdateTask(specifiedId, callback)

            // With no appBusiness, the task finishes at once with code 0.
            if (TextUtils.isEmpty(OfflineWebCache.appBusiness)) {
                finishTask()
                return
            }

            if (WebViewAB.isCloudEnabled()) {
                cloudListening = true
                // Any earlier listener is removed first, so only one stays registered.
                cloudSysListener?.let {
                    ServiceLocator.getService(ICloudConfigService::class.java)
                        .removeNativeCloudSysListener(it)
                }
                cloudSysListener = ICloudSysListener { onWebViewAbChanged() }
                ServiceLocator.getService(ICloudConfigService::class.java)
                    .addNativeCloudSysListener(cloudSysListener)
            } else {
                if (canUseWebViewAB()) {
                    performUpdate()
                } else {
                    // Code 2 is passed when Ajx and H5 are not both ready.
                    finishTask(2)
                }
            }
        }.onFailure {
            logError(it)
        }
    }

    private fun onWebViewAbChanged() {
        // Ignores changes while cloud mode is still on. cloudListening ensures a single update per
        // startUpdate once it turns off.
        if (WebViewAB.isCloudEnabled()) return

        if (cloudSysListener != null) {
            ServiceLocator.getService(ICloudConfigService::class.java)
                .removeNativeCloudSysListener(cloudSysListener)
            cloudSysListener = null
        }

        if (!cloudListening) return
        cloudListening = false

        if (canUseWebViewAB()) {
            performUpdate()
        } else {
            finishTask(2)
        }
    }

    private fun performUpdate() {
        val isUpgradeRunning = ServiceLocator.getService(IBundleMigrateService::class.java)
            .isAjxUpgradeRunning()
        if (isUpgradeRunning) {
            scheduleRetry()
            return
        }
        val request = IdUpdateRequest { completed, hasResult, updateResult ->
            if (!hasPendingTask()) return@IdUpdateRequest

            val resultMap = ArrayMap<Int, Int>()
            if (updateResult != null) {
                for (item in updateResult) {
                    resultMap.put(item.id, item.status)
                }
            }
            // A completed response with an empty map posts nothing; an incomplete one posts even
            // when empty.
            if (!resultMap.isEmpty() || !completed) {
                handler.post {
                    applyUpdateResult(hasResult, resultMap)
                }
            }
            // Reported for every response while a task is pending, including incomplete ones.
            reportResult(if (hasResult) "_succ" else "_fail")
        }
        request.onError { id, status ->
            if (!hasPendingTask()) return@onError

            handler.post {
                updateItemSafely(id, status)
            }
        }
        request.start(pendingTask?.specifiedIds)
    }

    private fun finishTask(@Suppress("SameParameterValue") errorCode: Int = 0) {
        pendingTask?.finish(errorCode)
        pendingTask = null
    }

    private fun scheduleRetry() {
        // Removing first keeps at most one retry queued.
        handler.removeMessages(msgRetry)
        handler.sendEmptyMessageDelayed(msgRetry, 1000)
    }

    private fun canUseWebViewAB(): Boolean {
        return WebViewAB.isAjxReady() && WebViewAB.isH5Ready()
    }

    ///////////////////////////////////////////////////////////////////////////
    // 报告
    ///////////////////////////////////////////////////////////////////////////

    private fun reportStart(msg: String?) {
        Analytics.report("native", "h5_offline_update", JSONObject().apply {
            put("action", "update_specifiedId_req_start")
            put("msg", msg)
        }.toString())
    }

    private fun reportResult(suffix: String?) {
        Analytics.report("native", "h5_offline_update", JSONObject().apply {
            put("action", "update_specifiedId_req$suffix")
        }.toString())
    }



    ///////////////////////////////////////////////////////////////////////////
    // 数据
    ///////////////////////////////////////////////////////////////////////////

    private fun applyUpdateResult(hasResult: Boolean, resultMap: ArrayMap<Int, Int>) {
        runCatching {
            // Results that arrive after the task is finished or cleared are dropped.
            if (!hasPendingTask()) return
            if (pendingTask?.isFinished == true) return

            val localIds = OutlineLocalDataManager.getInstance().h5IdList
                ?: emptyList()
            val idMap = pendingTask?.idMap ?: return
            val keys = idMap.keys ?: return
            val ids: Set<Int> = keys.takeIf { it.isNotEmpty() } ?: return
            // Example: ids {5, 7}, hasResult true, resultMap {5: 0}, local list [7] gives 5 status
            // 0 and 7 status 1. A result id with a non-zero status is left unchanged.
            for (id in ids) {
                if (!hasResult) {
                    updateItem(id, 0)
                } else if (resultMap.containsKey(id)) {
                    if (resultMap[id] == 0) {
                        updateItem(id, 0)
                    }
                } else if (localIds.contains(id)) {
                    updateItem(id, 1)
                } else if (!localIds.contains(id)) {
                    updateItem(id, 0)
                }
            }
        }.onFailure {
            logError(it)
        }
    }

    /**
     * Posted from onError with the id and status the request reports.
     */
    private fun updateItemSafely(id: Int?, status: Int) {
        runCatching {
            updateItem(id, status)
        }
    }

    private fun updateItem(id: Int?, status: Int) {
        runCatching {
            // A null id from an error callback is ignored.
            if (id == null) return
            if (!hasPendingTask()) return

            pendingTask?.setItemStatus(id, status)
            if (pendingTask?.isFinished == true) {
                // Clears pending retries and posted results, so nothing runs against a finished
                // task.
                handler.removeCallbacksAndMessages(null)
                pendingTask?.cancel()
                pendingTask = null
            }
        }.onFailure {
            logError(it)
        }
    }

    private fun hasPendingTask(): Boolean {
        return pendingTask != null
    }

}
