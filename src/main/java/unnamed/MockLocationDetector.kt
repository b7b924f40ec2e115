/*
 * Checks the device for USB debugging and for hooks found by HookDetector, collecting the results
 * as bit flags. detectMock clears and rebuilds the flags when the config mode is 1, then sends any
 * non-zero result to IAlcService as a JSON performance event. startDetectMockLocation runs it with
 * the constructor config.
 */
package unnamed

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import com.valdevia.android.alc.api.IAlcService
import com.valdevia.android.apm.api.ILocationTracker
import org.json.JSONObject

class MockLocationDetector(
    private val context: Context,
    private val config: MockLocationConfig?
) : ILocationTracker {

    /**
     * Bitmask of the ERROR_ constants from the last run; kept between calls, so a skipped run
     * returns the previous value.
     */
    private var resultFlags = 0

    companion object {
        /** 未关闭 usb 调试 */
        const val ERROR_USE_USB_DEBUG = 1

        /** 使用 try_catch  Hook 检测失败 */
        const val ERROR_USE_TRY_CATCH_HOOK = 4

        /** 使用 proxy_Hook 检测失败 */
        const val ERROR_USE_PROXY_HOOK = 8
    }

    /**
     * 上报模拟检测结果
     * @param res 检测结果 flags
     * @param oid 订单号
     */
    private fun reportResult(res: Int, oid: String?) {
        runCatching {
            val jsonObject = JSONObject()
            jsonObject.put("res", res)
            // With an order id the payload carries only oid; otherwise fp is added when the
            // try-catch flag is set, for example res 5 without an order id.
            if (!TextUtils.isEmpty(oid)) {
                jsonObject.put("oid", oid)
            } else {
                if (hasFlag(ERROR_USE_TRY_CATCH_HOOK)) {
                    jsonObject.put("fp", HookDetector.getFilesDirPath(context))
                }
            }
            get(IAlcService::class.java).addALCPerformance("security", "m_loc", jsonObject.toString())
        }
    }

    /**
     * 执行 mock 定位行为检测, 返回检测结果标记位
     * @param config 检测配置
     * @param oid 订单号
     */
    fun detectMock(config: MockLocationConfig?, oid: String?): Int {
        runCatching {
            // Because runCatching is inline, these returns leave detectMock itself with the old
            // flags.
            if (config == null) return resultFlags
            if (config.mode != 1) return resultFlags

            clearFlags()
            if (config.adbCheck == 1 && isAdbEnabled()) {
                addFlag(ERROR_USE_USB_DEBUG)
            }
            // The files-dir check runs only when the proxy check is off or finds nothing, so flags
            // 4 and 8 are never both set; USB debugging plus proxy gives 9.
            if (config.proxyCheck == 1 && HookDetector.isProxyHooked()) {
                addFlag(ERROR_USE_PROXY_HOOK)
            } else if (config.filesDirCheck == 1 && HookDetector.isFilesDirDeep(context)) {
                addFlag(ERROR_USE_TRY_CATCH_HOOK)
            }

            if (resultFlags >= 1) {
                reportResult(resultFlags, oid)
            }
            return@runCatching
        }.onFailure { AppLogger.logError(it) }
        return resultFlags
    }

    /**
     * 是否包含指定的 mock 定位检测结果标记位
     * @param flag 需要校验的检测结果标记位
     */
    private fun hasFlag(flag: Int): Boolean {
        // Infix and binds tighter than ==, so this tests (resultFlags and flag) == flag.
        return resultFlags and flag == flag
    }

    /**
     * 添加模拟 mock 定位检测结果标记位
     * @param flag 需要添加的检测结果标记位
     */
    private fun addFlag(flag: Int) {
        resultFlags = resultFlags or flag
    }

    /**
     * 清除 mock 定位检测结果标记位
     */
    private fun clearFlags() {
        resultFlags = 0
    }

    override fun startDetectMockLocation(orderId: String?) {
        if (this.config?.mode == 1) {
            detectMock(this.config, orderId)
        }
    }

    /**
     * 检查是否启用 ADB。
     * @return 如果启用 ADB，则为 true，否则为 false。
     */
    private fun isAdbEnabled(): Boolean {
        // A missing setting reads as 0; any positive value counts as enabled.
        return Settings.Secure.getInt(
            context.contentResolver,
            Settings.Secure.ADB_ENABLED,
            0
        ) > 0
    }
}
