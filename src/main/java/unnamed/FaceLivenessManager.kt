/*
 * Runs face liveness detection through YYFaceSDK and records its start and outcome as "yyface"
 * logs in IAlcService. Settings come from one JSON string in cloud config (key
 * "ajx_cloud_nativeDepend", path livenessFaceConfig → android → report). fetchReportUrl reads that
 * string; config_default and isEnabled then parse it as a JSON object. startDetect picks a config,
 * logs the start, calls initSdk and then starts detection. Its callback maps the SDK result to a
 * BlmFaceResult, hands it to the caller and logs the result.
 */
package unnamed

import android.text.TextUtils
import com.valdevia.android.alc.api.IAlcService
import com.valdevia.android.cloud.api.ICloudConfigService
import com.valdevia.android.deviceid.api.IDeviceIdService
import com.valdevia.android.face.yy.api.bean.BlmFaceResult
import com.valdevia.android.face.yy.api.inter.IBlmFaceCallback
import com.valdevia.android.face.yy.api.inter.IReportAbility
import com.valdevia.liveness.detect.api.YYFaceSDK
import java.io.File
import org.json.JSONObject

/**
 * @含义: 活体识别能力管理器
 */
class FaceLivenessManager(private val appContext: AppContext) {

    /**
     * These constants are the keys and action values of the JSON bodies written to the "yyface"
     * log.
     */
    private val ACTION = "action"
    private val ACTION_START = "start"
    private val ACTION_RESULT_SUCCESS = "result_success"
    private val ACTION_RESULT_FAIL = "result_fail"

    private val CONFIG = "config"
    private val CODE = "code"
    private val VALUE = "value"
    private val IMG = "img"
    /**
     * Sent as the result code when the SDK returns a null result or when startDetect throws.
     */
    private val ERROR_CODE_UNKNOWN = 1100  // 未知错误码
    /** 活体识别开关配置: {"enable":true,"disableDiuList":"..."} */
    private val ajx_key_enable = "enable"
    private val ajx_key_disableDiuList = "disableDiuList"
    /**
     * This is the default passed to optBoolean, and isEnabled also returns it when no rule
     * disables detection.
     */
    private val enable_default = true
    /** 活体识别 SDK 配置: {"config":{...}} */
    private val ajx_key_config = "config"

    // ========== Public API ==========

    /**
     * 从云控配置中读取活体识别的上报配置
     */
    private fun  fetchReportUrl(): String? {
        // A missing or empty level at any step gives null, and a parse error is reported and also
        // gives null.
        try {
            val cloudService = ServiceLocator.getService(ICloudConfigService::class.java)
            val urlListStr = cloudService.getStrConfig("ajx_cloud_nativeDepend", "")
            if (TextUtils.isEmpty(urlListStr)) return null
            val fetchJson = JSONObject(urlListStr).optString("livenessFaceConfig")
            val androidJson = if (!TextUtils.isEmpty(fetchJson)) JSONObject(fetchJson).optString("android") else null
            return if (!TextUtils.isEmpty(androidJson)) JSONObject(androidJson).optString("report") else null
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
        return null
    }

    // ========== 内部初始化 ==========

    fun initSdk() {
        // This adapter lets the SDK read its report config, write logs and upload files through
        // the app's own services.
        val reportAbility = object : IReportAbility {
            override  fun getReportConfig(): String? {
                    return fetchReportUrl()
            }

            override  fun reportData(eventCode: String, jsonStr: String) {
                ServiceLocator.getService(IAlcService::class.java).addALCLog(eventCode, jsonStr)
            }

            override  fun uploadReportFile(file: File, callback: (Int, String?, String?) -> Unit) {
                val fileUploader = FileUploader()
                fileUploader.upload(appContext.config.hostTravel, file, "yyface", callback)
            }
        }
        YYFaceSDK.init(appContext.app, reportAbility, appContext.config.faceSdkOption)
    }

    // ========== 配置读取 ==========

    val config_default: String? get()
      {
        // runCatching turns JSON parse errors into null, and the return inside let exits the
        // getter with the "config" object as text.
        runCatching {
            fetchReportUrl()?.takeIf { it.isNotEmpty() }?.let {
                return JSONObject(it).optJSONObject(ajx_key_config)?.toString()
            }
        }
        return null
    }


    // ========== 核心能力：启动活体检测 ==========

    /**
     * @含义: 启动活体识别
     * @param callback 结果回调，可为 null
     */
    fun startDetect(yyfaceConfig: String?, callback: IBlmFaceCallback?) {
        try {
            // A null or empty argument falls back to the cloud config, which can itself be null.
            val finalConfig = yyfaceConfig.takeIf { it != null && it.isNotEmpty() } ?: config_default
            ServiceLocator.getService(IAlcService::class.java).addALCLog(
                "yyface", JSONObject().apply {
                    put(ACTION, ACTION_START)
                    put(CONFIG, finalConfig)
                }.toString()
            )
            // initSdk runs before every detection, so the SDK always gets the current report
            // ability and options.
            initSdk()
            YYFaceSDK.startDetect(appContext.app, finalConfig) { result ->
                val bean = BlmFaceResult().also {
                    // A null SDK result becomes code 1100 with an empty message and no image list.
                    it.code = result?.code ?: ERROR_CODE_UNKNOWN
                    it.msg = result?.msg ?: ""
                    it.imgPathList = result?.imgPathList
                }
                // The caller gets the result before the outcome log is written.
                callback?.onResult(bean)
                ServiceLocator.getService(IAlcService::class.java).addALCLog(
                    "yyface", JSONObject().apply {
                        // Only code 0 counts as success. CODE and VALUE both hold that code, and
                        // IMG holds only the number of image paths.
                        put(ACTION, if (bean.code == 0) ACTION_RESULT_SUCCESS else ACTION_RESULT_FAIL)
                        put(CODE, bean.code)
                        put(VALUE, bean.code)
                        put(IMG, bean.imgPathList?.size ?: 0)
                    }.toString()
                )
            }
        } catch (e: Exception) {
            // If setup or the start call throws, the caller still gets a result, with code 1100
            // and the exception message.
            callback?.onResult(BlmFaceResult().also {
                it.code = ERROR_CODE_UNKNOWN
                it.msg = e.message
            })
            ServiceLocator.getService(IAlcService::class.java).addALCLog(
                "yyface", JSONObject().apply {
                    put(ACTION, ACTION_RESULT_FAIL)
                    put(CODE, ERROR_CODE_UNKNOWN.toString())
                    put(VALUE, ERROR_CODE_UNKNOWN)
                }.toString()
            )
        }
    }

    // ========== 降级处理 ==========

    fun isEnabled(): Boolean {
        try {
            val urlListStr = fetchReportUrl()
            if (!TextUtils.isEmpty(urlListStr)) {
                val configObj = JSONObject(urlListStr)
                // When the "enable" key is missing, it counts as true.
                if (!configObj.optBoolean(ajx_key_enable, enable_default)) return false
                val disableDiuList = configObj.optString(ajx_key_disableDiuList)
                if (!TextUtils.isEmpty(disableDiuList)) {
                    val idService = ServiceLocator.getService(IDeviceIdService::class.java)
                    val diu = idService.getAdiu()
                    // This is a substring test on the list string, and an empty device id never
                    // disables detection.
                    if (!TextUtils.isEmpty(diu) && disableDiuList.contains(diu)) return false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        // Any parse error returns false, but missing or empty config returns true.
        return enable_default
    }
}
