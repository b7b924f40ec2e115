/*
 * init stores the debug flag and an optional report implementation, and startDetect launches
 * LivenessActivity and hands back its result. startDetect fills shared ThreadManager state, parses
 * the JSON config, and sends the config plus a ResultReceiver in the Intent. On the main looper,
 * the receiver calls back and uploads images if init set reportAbility beforehand.
 */
package com.valdevia.liveness.detect.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver

import androidx.annotation.Keep

import com.valdevia.android.face.yy.api.inter.IReportAbility
import com.valdevia.liveness.detect.FaceDebugger
import com.valdevia.liveness.detect.ui.LivenessActivity

import unnamed.ConfigParser
import unnamed.DebugFlags
import unnamed.DebugLogger
import unnamed.FaceErrorCode
import unnamed.FaceLogger
import unnamed.FaceReportUploader
import unnamed.ThreadManager

/**
 * 人脸识别 SDK 入口类
 */
@Keep
object YYFaceSDK {

    /**
     * Read when a successful result arrives; null skips the upload.
     */
    var reportAbility: IReportAbility? = null

    /**
     * 初始化 SDK
     * @param context 应用 Context
     * @param isDebug 是否开启调试模式
     */
    @JvmOverloads
    fun init(context: Context, reportImpl: IReportAbility?, isDebug: Boolean = false) {
        FaceDebugger.setDebug(isDebug)
        this.reportAbility = reportImpl
    }


    /**
     * 启动人脸识别
     * @param context 启动的上下文，类型为 Context 或 Activity。
     * @param jsonConfig JSON 格式的检测配置参数
     * @param callback 检测完成后的回调函数，返回 [LivenessResult]
     */
    @Keep
    fun startDetect(
        context: Context,
        jsonConfig: String? = null,
        callback: (LivenessResult?) -> Unit
    ) {
        // 1.初始化各种寄存全局变量
        val threadManager = ThreadManager.instance
        threadManager.appContext = context.applicationContext
        // Millisecond timestamp as session id, overwritten on each startDetect call.
        threadManager.sessionId = System.currentTimeMillis().toString()

        DebugLogger.init(context.applicationContext)
        if(DebugFlags.isEnabled()){
            DebugLogger.log("-> startDetect input json config:$jsonConfig")
        }

        // 2.解析Json参数
        val config = ConfigParser.parse(jsonConfig)

        // 3.启动检测页面并接收结果
        runCatching {
            // The main-looper handler makes onReceiveResult run on the main thread, whatever
            // thread sends the result.
            val handler = Handler(Looper.getMainLooper())
            val resultReceiver = object : ResultReceiver(handler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    super.onReceiveResult(resultCode, resultData)
                    // A null bundle or missing key gives a null result, which the success branch
                    // passes to the callback as is.
                    val result = resultData?.getParcelable<LivenessResult>("detect_result_data")
                    if (DebugFlags.isEnabled()) {
                        DebugLogger.log("-> onReceiveResult: resultCode:$resultCode, resultData:$resultData")
                    }

                    // Only code 1 counts as success; any other code reports null, even if a result
                    // was sent.
                    if (resultCode == 1) {
                        // 检测成功，回调结果
                        callback(result)

                        // 触发上报
                        reportAbility?.let{ ability ->
                            result?.let { result ->
                                FaceReportUploader(ability, result).uploadImagesAsync()
                            }
                        }
                    } else {
                        callback(null)
                    }
                }
            }

            // 4.最后调用启动Activity
            val intent = Intent(context, LivenessActivity::class.java).apply {
                putExtra("input_detect_config", config)
                // ResultReceiver is Parcelable, so it travels in the Intent and lets the launched
                // activity send the result back.
                putExtra("detect_result_receiver", resultReceiver)
                if (context !is Activity) {
                    // Starting an activity from a non-Activity context requires a new task.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }.onFailure { error ->
            val code = FaceErrorCode.ERROR_INIT_SDK
            // Any exception while building or launching reports ERROR_INIT_SDK through the
            // callback; config parsing and logging above sit outside runCatching.
            callback.invoke(LivenessResult(code.code, code.message))
            FaceLogger.logException(error)
        }
    }
}
