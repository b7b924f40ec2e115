/*
 * Runs a face liveness check on the front camera and hands the outcome back to whoever started it.
 * onCreate binds the views, then parseInputData copies the caller's ResultReceiver and
 * ServerDetectConfig into ThreadManager.config, and only then the permission check starts the
 * camera. The camera feeds a FaceAnalyzer built in createAnalyzer, whose DetectCallbackListener
 * collects saved images in bitmapFileInfos, moves the progress ring and ends the session.
 * finishForResult is guarded by isFinished, so whichever exit path arrives first (cancel, onStop,
 * setup error or detection end) is the only one that delivers a LivenessResult.
 */
package com.valdevia.liveness.detect.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.ResultReceiver
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.valdevia.liveness.detect.R
import com.valdevia.liveness.detect.api.LivenessResult
import com.valdevia.liveness.detect.api.ServerDetectConfig
import com.valdevia.liveness.detect.detector.FaceAnalyzer
import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfo
import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfoList

import java.util.ArrayList
import java.util.concurrent.Executors

import org.json.JSONObject

import unnamed.CoreAnalyzer
import unnamed.DebugFlags
import unnamed.DebugLogger
import unnamed.DetectCallbackListener
import unnamed.DetectConfig
import unnamed.DetectionResult
import unnamed.FaceErrorCode
import unnamed.RotationUtils
import unnamed.ScreenUtils
import unnamed.FaceLogger
import unnamed.ThreadManager
import unnamed.TipCode

class LivenessActivity : FragmentActivity() {

    /**
     * Appended by onImagesSaved and emptied by onError; finishForResult returns the non-empty
     * resultBitmapFilePath values as the image list and attaches the whole list as debug info.
     */
    private val bitmapFileInfos = ArrayList<BitmapFileInfo>()
    private var previewView: PreviewView? = null
    private var cameraController: LifecycleCameraController? = null
    private var analyzer: ImageAnalysis.Analyzer? = null
    private var tvGuide: TextView? = null
    private var tvResult: TextView? = null
    private var resultReceiver: ResultReceiver? = null
    private var roundProgress: RoundProgress? = null
    /**
     * Set only once the camera is bound; while null, the result carries a null costTime.
     */
    private var startTime: Long? = null
    /**
     * Set once by finishForResult; afterwards every finish call returns early and onPause stops
     * dumping debug info.
     */
    private var isFinished: Boolean = false
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the camera request.
     */
    private val cameraPermissionRequestCode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_liveness)
        bindViews()
        setupWindow()
    }

    private fun bindViews() {
        previewView = findViewById(R.id.camera_preview)
        roundProgress = findViewById(R.id.progress)
        tvGuide = findViewById(R.id.tv_guide)
        tvResult = findViewById(R.id.tv_result)
        ScreenUtils.applyTopPadding(this, findViewById(R.id.space))
    }

    private fun setupWindow() {
        // Must run before checkCameraPermission, because createAnalyzer reads
        // ThreadManager.config, which this sets.
        parseInputData()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A screenBrightness of 1f forces full brightness for this window only, overriding the
        // user's setting while the screen is shown.
        setWindowBrightness(this, 1f)
        // Either starts the camera at once or defers initCamera until onRequestPermissionsResult.
        checkCameraPermission()
        previewView?.clipToOutline = true
        previewView?.outlineProvider = RoundOutlineProvider()
        findViewById<View>(R.id.iv_back)?.setOnClickListener { showExitDialog() }
    }

    private fun setWindowBrightness(activity: Activity, brightness: Float) {
        val window = activity.window
        val lp = window.attributes
        lp.screenBrightness = brightness
        window.attributes = lp
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    private fun showExitDialog() {
        // Any exception while building or showing the dialog is swallowed, so a failure here
        // leaves the screen running with no dialog.
        runCatching {
            val exitDialog = Dialog(this, R.style.Theme_YYFaceDialog)
            exitDialog.setContentView(R.layout.view_alert_exit_detect)
            exitDialog.findViewById<View>(R.id.button1)?.setOnClickListener {
                exitDialog.dismiss()
            }
            exitDialog.findViewById<View>(R.id.button2)?.setOnClickListener {
                // In debug mode the activity is not finished here; the core analyzer is told to
                // stop its current task with the user-cancel code instead, and nothing happens if
                // the analyzer is not a FaceAnalyzer.
                if (DebugFlags.isDebug()) {
                    val coreAnalyzer: CoreAnalyzer? = (analyzer as? FaceAnalyzer)?.coreAnalyzer
                    coreAnalyzer?.stopDetect(coreAnalyzer.getTaskType(), FaceErrorCode.ERROR_USER_CANCEL.code)
                } else {
                    finishWithError(FaceErrorCode.ERROR_USER_CANCEL)
                }
                exitDialog.dismiss()
            }
            val window = exitDialog.window
            val metrics = windowManager.defaultDisplay
            // The dialog takes 80% of the display width, e.g. 1080 px gives 864 px.
            window?.setLayout((metrics.width * 0.8f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.CENTER)
            exitDialog.show()
            if (DebugFlags.isDebug()) {
                DebugLogger.getLogger().dumpDebugInfo()
            }
        }
    }

    private fun parseInputData() {
        // When no receiver is passed, finishForResult falls back to setResult.
        resultReceiver = intent?.getParcelableExtra("detect_result_receiver")
        val serverDetectConfig = intent?.getParcelableExtra<ServerDetectConfig>("input_detect_config")
        FaceLogger.logMessage("-> parseInputData: $resultReceiver, serverDetectConfig:$serverDetectConfig")
        // The config may be null here when the extra is missing.
        ThreadManager.config.setServerConfig(serverDetectConfig)
    }

    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            initCamera()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                cameraPermissionRequestCode
            )
        }
    }

    private fun initCamera() {
        // If ThreadManager.init throws, the session ends with ERROR_INIT_SDK before any camera
        // object exists.
        val initResult =
            runCatching { ThreadManager.init(applicationContext) }
        initResult.exceptionOrNull()?.let {
            FaceLogger.logException(it)
            finishWithError(FaceErrorCode.ERROR_INIT_SDK)
            return
        }
        runCatching {
            cameraController = LifecycleCameraController(this)
            analyzer = createAnalyzer()
            cameraController?.apply {
                cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
                // Frames are analysed on ThreadManager.mainExecutor, or on a new single-thread
                // executor when that is null.
                setImageAnalysisAnalyzer(
                    ThreadManager.mainExecutor ?: Executors.newSingleThreadExecutor(),
                    this@LivenessActivity.analyzer ?: return
                )
            }
            // When analysis is slower than the camera, older frames are dropped and only the
            // newest is delivered.
            cameraController?.setImageAnalysisBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            cameraController?.bindToLifecycle(this)
            previewView?.controller = cameraController
            // Timing starts only after every camera step above has succeeded, so costTime measures
            // time since the camera was bound.
            startTime = System.currentTimeMillis()
        }.onFailure {
            // Any exception during camera setup, including from createAnalyzer, ends the session
            // with ERROR_CAMERA.
            FaceLogger.logException(it)
            finishWithError(FaceErrorCode.ERROR_CAMERA)
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the visible screen counts as a user cancel; this has no effect if a result was
        // already sent.
        finishWithError(FaceErrorCode.ERROR_USER_CANCEL)
    }

    private fun finishWithError(errorCode2: FaceErrorCode, successCount: Int = 0) {
        finishForResult(errorCode2.code, errorCode2.message, successCount)
    }

    private fun finishForResult(code: Int, message: String?, successCount: Int) {
        // Makes the first call win; later callbacks, onStop or the exit dialog cannot send a
        // second result.
        if (isFinished) {
            return
        }
        if (FaceLogger.isEnabled()) {
            FaceLogger.logMessage(
                "-> finishForResult code:" + code + ", successCount:" + successCount + ", " + bitmapFileInfos
            )
        }
        isFinished = true
        // Detaches the analyzer so no further frames trigger callbacks while the activity is
        // closing.
        cameraController?.clearImageAnalysisAnalyzer()
        val faceImageList = mutableListOf<String>()
        bitmapFileInfos.filter {
            it.resultBitmapFilePath?.isNotEmpty() == true
        }.forEach {
            faceImageList.add(it.resultBitmapFilePath.toString())
        }
        // Milliseconds since the camera started, e.g. 3200 for a session bound 3.2 s earlier; null
        // if the camera never started.
        val costTime = if (startTime != null) System.currentTimeMillis() - startTime!! else null
        val debugJson = JSONObject()
        // A failure reading the image directory is ignored and leaves debugJson empty, so it
        // serialises as {}.
        runCatching {
            //调试目录
            val imageDir = DebugLogger.getImageDir()
            imageDir?.let {
                if (it.exists()) {
                    debugJson.put("img_file_dir", it.absolutePath)
                }
            }
        }
        val result = LivenessResult(code, message, faceImageList, costTime, debugJson.toString())
        result.extObjDebugInfo = BitmapFileInfoList(bitmapFileInfos)
        val bundle = Bundle()
        bundle.putParcelable("detect_result_data", result)
        // With a receiver the bundle is sent with result code 1; otherwise it is wrapped under
        // detect_result_bundle with RESULT_OK for every outcome, so the code inside LivenessResult
        // is what tells success from failure.
        if (resultReceiver != null) {
            resultReceiver?.send(1, bundle)
        } else {
            val intent = Intent()
            intent.putExtra("detect_result_bundle", bundle)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Dumps debug info only while detection is still running, not during the pause caused by
        // finishing.
        if (DebugFlags.isDebug() && !isFinished) {
            DebugLogger.getLogger().dumpDebugInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared executor state set up by ThreadManager.init.
        ThreadManager.release()
    }

    private fun createAnalyzer(): ImageAnalysis.Analyzer {
        val detectCallbackListener: DetectCallbackListener = object : DetectCallbackListener {
            override fun onProgress(taskType: Int) {
                FaceLogger.logMessage("onDetectStart")
            }

            override fun onError(taskType: Int) {
                // Discarding images here means a later onCountdown sees an empty list and reports
                // ERROR_NO_FACING_IMG.
                bitmapFileInfos.clear()
            }

            override fun onTipUser(code: Int, msg: String?) {
                // A null msg falls back to the TipCode text; an empty message leaves the previous
                // guide text in place.
                val message = msg ?: TipCode.messageOf(code)
                FaceLogger.logMessage("onTipUser code:$code, msg:$msg, tip:$message")
                tvGuide?.takeIf {
                    !message.isNullOrEmpty()
                }?.text = message
            }

            override fun onDetectResult(taskType: Int, errorCode: Int) {
                FaceLogger.logMessage("onDetectFailed taskType:$taskType, errorCode:$errorCode")
                if (ThreadManager.config.isDebugText) {
                    tvGuide?.text = "检测失败..."
                }
                // ERROR_NOT_LIVE reports one success; every other code reports zero.
                val successCount =
                    if (errorCode == FaceErrorCode.ERROR_NOT_LIVE.code) 1 else 0
                finishForResult(errorCode, FaceErrorCode.findMessageByCode(errorCode), successCount)
            }

            override fun onCountdown(taskType: Int) {
                FaceLogger.logMessage("onDetectSuccess taskType:$taskType")
                if (ThreadManager.config.isDebugText) {
                    tvGuide?.text = "检测成功..."
                }
                // Code 0 needs at least one saved image; the success count is 2 in normal mode and
                // 1 in silent mode.
                val code =
                    if (bitmapFileInfos.isEmpty()) FaceErrorCode.ERROR_NO_FACING_IMG.code else 0
                finishForResult(
                    code, FaceErrorCode.findMessageByCode(code),
                    if (!ThreadManager.config.isSilentMode) 2 else 1
                )
            }

            override fun onStepChanged(i: Int) {
                roundProgress?.setProgress(i)
            }

            override fun onImagesSaved(bitmapFileInfo: MutableList<BitmapFileInfo>) {
                FaceLogger.logMessage("onBitmapFileSaved bitmapSavedInfo:$bitmapFileInfo")
                bitmapFileInfos.addAll(bitmapFileInfo)
            }
        }
        val config: DetectConfig = ThreadManager.config
        var tipListener: TipListener? = null
        // A TipListener is created only when debug text is on; otherwise the analyzer gets null.
        if (config.isDebugText) {
            tipListener = TipListener(this)
        }
        return FaceAnalyzer(applicationContext, config, tipListener, detectCallbackListener)
    }

    @SuppressLint("SetTextI18n")
    fun updateDebugUi(detectionResult: DetectionResult) {
        tvResult?.run {
            visibility = View.VISIBLE
            if (detectionResult.debugFrame != null) {
                text = "Debug:\n动作活体 检测中..."
            }
            // Without a silent result the view keeps whatever text was set above or before.
            val faceResult = detectionResult.silentResult ?: return
            if (faceResult.hasFace) {
                val boundsOfFaceValid = faceResult.boundingRect
                val widthRatio =
                    (boundsOfFaceValid?.width()?.toFloat() ?: 0f) / 480f
                val valid = if (RotationUtils.checkFaceRect(
                        faceResult.boundingRect,
                        480,
                        640, ThreadManager.config.rotation
                    )
                ) {
                    1
                } else {
                    0
                }
                val resultStr = if (faceResult.confidence < faceResult.threshold) {
                    getResources().getString(R.string.fake_face)
                } else {
                    getResources().getString(R.string.reale_face)
                }
                tvResult?.run {
                    text = """
                    Debug:
                    静默活体 检测中...
                    ${
                        "%.3f".format(
                            faceResult.confidence
                        )
                    } $resultStr
                    ${boundsOfFaceValid?.toShortString()}
                    w:${boundsOfFaceValid?.width()},wr:${"%.3f".format(widthRatio)},c:${valid}
                    """.trimIndent()
                }
                tvResult?.setTextColor(
                    if (faceResult.confidence < faceResult.threshold) resources.getColor(
                        R.color.fake_face_color
                    ) else resources.getColor(
                        R.color.real_face_color
                    )
                )
            } else {
                // A result with no face clears the debug text.
                text = ""
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == cameraPermissionRequestCode) {
            // An empty grantResults, as when the request is interrupted, is handled as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initCamera()
            } else {
                Toast.makeText(this, "请在设置中打开相机权限", Toast.LENGTH_LONG).show()
                finishWithError(FaceErrorCode.ERROR_NO_CAMERA_PERMISSION)
            }
        }
    }

    /**
     * Null results are ignored; the rest are posted to the UI thread because updateDebugUi changes
     * views.
     */
    fun onDetectionResult(detectionResult: DetectionResult?) {
        if (detectionResult == null) {
            return
        }
        runOnUiThread { updateDebugUi(detectionResult) }
    }
}
