/*
 * Relays face detection events to a DetectCallbackListener, mostly by posting listener calls to
 * the main thread through MainThreadExecutor. Tips go through updateTip, which records the latest
 * code and either delivers it through applyTip or, inside a 400 ms window after the last delivered
 * tip, leaves it for MainLooperHandler to deliver later. Success and failure share the isFinished
 * flag, so only the first of them saves the cached bitmaps through DetectTaskRunner and reports an
 * outcome. A silent config treats success as final only for task type 100. Timeout and max-retry
 * failures are refined by toErrorCode using the last requested tip.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message

class FaceCallbackImpl(
    val context: Context,
    val detectConfig: DetectConfig,
    val callbackListener: DetectCallbackListener,
    val onFinish: () -> Unit,
) : FaceCallbackInterface {

    /**
     * Created lazily, on the first success or failure that saves cached bitmaps.
     */
    private val faceDetector by lazy { DetectTaskRunner(context) }
    private val tag = "FaceCallback"
    /**
     * Message id of the postponed tip; removeMessages with it cancels any pending delivery.
     */
    private val tipWhat = 1
    /**
     * Message of the last tip actually delivered by applyTip, compared there to decide whether to
     * log a change.
     */
    private var tipMessage: String? = null
    /**
     * Time the last non-zero tip was delivered; updateTip measures its 400 ms window from here.
     */
    private var lastTipTimeMillis: Long = 0
    /**
     * Set by whichever of onDetectSuccess or onDetectFailed gets past its check first; later
     * terminal events return early.
     */
    @Volatile
    private var isFinished: Boolean = false
    /**
     * Latest tip requested through updateTip, even while its delivery is postponed; toErrorCode
     * also reads it.
     */
    private var currentErrorCode: Int = TipCode.TIP_NO_ERROR.code
    /**
     * Last code actually delivered by applyTip; the handler compares it with currentErrorCode to
     * see if a postponed tip is still pending.
     */
    private var changeErrorCode: Int = TipCode.TIP_NO_ERROR.code
    /**
     * Message paired with currentErrorCode, used when the postponed tip is finally delivered.
     */
    private var tipMessage2: String? = null
    /**
     * Only suppresses repeated progress logs; the listener is still called for every progress
     * report.
     */
    private var progress: Int = 0
    /**
     * Set in onDetectStart and reset to 0 once a final result has been posted.
     */
    private var currentTaskType: Int = 0
    /**
     * Bound to the main looper, so postponed tips are delivered on the main thread.
     */
    private val mainHandler: Handler by lazy {
        MainLooperHandler(this, Looper.getMainLooper())
    }

    // Delivers the tip that updateTip postponed, if it still differs from the one shown
    private class MainLooperHandler(
        private val callback: FaceCallbackImpl,
        looper: Looper,
    ) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == callback.tipWhat) {
                // Example: code 3 delivered at t=0, code 5 requested at t=100 is postponed; at
                // t=500 changeErrorCode 3 differs from 5, so 5 is delivered. If code 3 was
                // requested again meanwhile, nothing is sent.
                if (callback.changeErrorCode != callback.currentErrorCode) {
                    TipLogger.logMessage("delay tip " + callback.currentErrorCode + ", " + msg)
                    callback.applyTip(callback.currentErrorCode, callback.tipMessage2)
                    DetectLogger.info("-> onTipUser: code:" + callback.currentErrorCode + ", msg:" + callback.tipMessage2 + ", changeErrorCode:" + callback.changeErrorCode + " ->" + callback.currentErrorCode)
                }
            }
        }
    }

    fun onBitmapCached(bitmapCaptureInfo: BitmapCaptureInfo) {
        DetectLogger.info("-> onBitmapCached:$bitmapCaptureInfo")
    }

    override fun onProgressChanged(progress: Int) {
        if (this.progress != progress) {
            this.progress = progress
            DetectLogger.info("-> onProgressChange: " + progress)
        }
        MainThreadExecutor.postToMain {
            callbackListener.onStepChanged(progress)
        }
    }

    override fun onTipUser(code: Int, msg: String?) {
        updateTip(code, msg)
    }

    override fun onRetryStart(tryTimes: Int) {
        DetectLogger.info("-> onRetryStart: tryTimes:" + tryTimes)
        // Resets the logger, then reports the retry count through onError on the calling thread,
        // not posted to main.
        DetectLogger.reset()
        callbackListener.onError(tryTimes)
    }

    private fun applyTip(code: Int, msg: String?) {
        if (changeErrorCode != currentErrorCode || tipMessage != msg) {
            DetectLogger.info("-> onTipUser: code:" + code + ", msg:" + msg + ", changeErrorCode:" + changeErrorCode + " ->" + code)
        }
        // The no-error code is never delivered and leaves changeErrorCode and the 400 ms timestamp
        // unchanged.
        if (code != TipCode.TIP_NO_ERROR.code) {
            TipLogger.logTagged(tag, "-> onTipUser: code:" + code + ", msg:" + msg + ", changeErrorCode:" + changeErrorCode + " -> " + code)
            changeErrorCode = code
            tipMessage = msg
            lastTipTimeMillis = System.currentTimeMillis()
            if (code > TipCode.TIP_NO_ERROR.code && DebugSwitch.isEnabled()) {
                DetectLogger.debugger.dumpState()
            }
            MainThreadExecutor.postToMain {
                callbackListener.onTipUser(code, msg)
            }
        }
    }

    private fun updateTip(code: Int, msg: String?) {
        // A repeat of the current code is dropped unless it is an immediate tip, which is
        // delivered every time.
        if (code != currentErrorCode || isImmediateTip(code)) {
            currentErrorCode = code
            tipMessage2 = msg
            // Tips arriving within 400 ms of the last shown one are postponed
            if (System.currentTimeMillis() < lastTipTimeMillis + 400L && !isImmediateTip(
                    code
                )
            ) {
                TipLogger.logMessage("ignore or delay tip " + code + ", " + msg)
                // Only one postponed delivery exists: tip shown at t=0, A at t=100, B at t=300
                // drops A's message, and B is delivered at t=700.
                mainHandler.removeMessages(tipWhat)
                mainHandler.sendEmptyMessageDelayed(tipWhat, 400)
                return
            }
            applyTip(code, msg)
        }
    }

    fun isImmediateTip(errorCode: Int): Boolean {
        return errorCode == TipCode.TIP_START.code ||
                errorCode == TipCode.TIP_ERROR_ACTION_WRONG.code ||
                errorCode == TipCode.TIP_SUCCESS.code
    }

    override fun onDetectSuccess(taskType: Int) {
        DetectLogger.info("-> onDetectSuccess: taskType:" + taskType)
        TipLogger.logTagged(
            tag,
            "-> onDetectSuccess: taskType:" + taskType
        )
        // In silent mode only task type 100 finishes the detection
        if (detectConfig.isSilent() && taskType != 100) {
            // Non-final silent tasks only move the listener to the silent start step.
            MainThreadExecutor.postToMain {
                callbackListener.onStepChanged(ProgressState.PROGRESS_START_SILENT.progress)
            }
        } else {
            if (isFinished) {
                return
            }
            isFinished = true
            // On success onFinish runs before the bitmaps are saved; on failure it runs inside the
            // save callback.
            onFinish()
            // Passes true here and false in onDetectFailed.
            faceDetector.saveCachedBitmaps(
                taskType, true
            ) { result ->
                callbackListener.onImagesSaved(result)
                MainThreadExecutor.postToMain {
                    callbackListener.onStepChanged(ProgressState.PROGRESS_SUCCESS.progress)
                    callbackListener.onCountdown(taskType)
                    resetTaskType()
                }
            }
        }
    }

    override fun onDetectStart(taskType: Int) {
        DetectLogger.info("-> onDetectStart: taskType:" + taskType)
        TipLogger.logTagged(
            tag,
            "-> onDetectStart: taskType:" + taskType
        )
        // Returned by getTaskType until a final result resets it to 0.
        currentTaskType = taskType
        MainThreadExecutor.postToMain {
            callbackListener.onProgress(taskType)
        }
        DetectLogger.debugger.onDetectStart(taskType)
    }

    override fun onDetectFailed(taskType: Int, errorCode: Int) {
        if (DebugSwitch.isEnabled()) {
            DetectLogger.info("-> onDetectFailed: taskType:" + taskType + ", errorCode:" + errorCode + ", isFinished:" + isFinished)
        }
        // Shares the guard with onDetectSuccess, so a failure after a success is ignored.
        if (isFinished) {
            return
        }
        isFinished = true
        // Mapped before the asynchronous save, so it reflects the tip current at failure time.
        val mappedErrorCode = toErrorCode(errorCode)
        TipLogger.logTagged(
            tag,
            "-> onDetectFailed: taskType:" + taskType + ", errorCode:" + errorCode + "->" + mappedErrorCode
        )
        faceDetector.saveCachedBitmaps(
            taskType, false
        ) { result ->
            onFinish()
            callbackListener.onImagesSaved(result)
            MainThreadExecutor.postToMain {
                // Reports the idle step first, then the result with the mapped code, then clears
                // the task type.
                callbackListener.onStepChanged(ProgressState.IDLE.progress)
                callbackListener.onDetectResult(taskType, mappedErrorCode)
                resetTaskType()
            }
        }
    }

    /**
     * Returns 0 before any onDetectStart or after a result has been delivered.
     */
    fun getTaskType(): Int {
        return this.currentTaskType
    }

    fun resetTaskType() {
        this.currentTaskType = 0
    }

    fun toErrorCode(errorCode: Int): Int {
        // Only timeout and max-retry codes are refined; every other code is returned unchanged.
        if (ErrorCode2.ERROR_TIMEOUT.code == errorCode || ErrorCode2.CODE_ERROR_MAX_RETRY_TIMES.code == errorCode) {
            // Example: a timeout while the last requested tip was TIP_ERROR_TOO_FAR becomes
            // ERROR_NO_FACING_IMG; with an unlisted last tip the timeout code is returned as is.
            return if (currentErrorCode == TipCode.TIP_ERROR_NOT_LIVE.code) {
                ErrorCode2.ERROR_NOT_LIVE.code
            } else if (currentErrorCode == TipCode.TIP_ERROR_TOO_NEAR.code || currentErrorCode == TipCode.TIP_ERROR_TOO_FAR.code
                || currentErrorCode == TipCode.TIP_ERROR_BODY_SHAKE.code || currentErrorCode == TipCode.TIP_ERROR_EYE_CLOSED.code
            ) {
                ErrorCode2.ERROR_NO_FACING_IMG.code
            } else if (currentErrorCode == TipCode.TIP_ERROR_NO_FACE.code) {
                ErrorCode2.ERROR_NO_FACE.code
            } else if (currentErrorCode == TipCode.TIP_ERROR_MORE_ONE_FACE.code) {
                ErrorCode2.ERROR_MORE_ONE_FACE.code
            } else if (currentErrorCode == TipCode.TIP_ERROR_OUT_OF_DETECTION_RECT.code) {
                ErrorCode2.ERROR_NOT_IN_CENTER.code
            } else if (currentErrorCode == TipCode.TIP_ERROR_ACTION_WRONG.code) {
                ErrorCode2.CODE_ACTION_WRONG.code
            } else {
                errorCode
            }
        }
        return errorCode
    }

}
