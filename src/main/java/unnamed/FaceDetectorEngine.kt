/*
 * Runs face liveness detection on frames for one DetectionTask and reports progress to a
 * CoreListener. Construction loads the models and derives the display scale factors. processFrame
 * checks each frame, rescales the face box and lets the task decide acceptance.
 * releaseEngineDelayed stops new frames at once and frees the checker shortly after. Because
 * processFrame and destroyEngine are both synchronized, the checker is never released during a
 * frame.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import androidx.annotation.WorkerThread

internal class FaceDetectorEngine(
    private val context: Context,
    private val task: DetectionTask,
    private val callback: ((DetectionResult) -> Unit)?,
    private val coreListener: CoreListener
) {
    private val rotation = 7
    private var scaleX: Float = 0.0f
    private var scaleY: Float = 0.0f
    private var engine: FaceLivenessChecker? = null
    /**
     * Volatile because releaseEngineDelayed clears this without taking the lock that processFrame
     * holds.
     */
    @Volatile
    private var engineReady = false

    init {
        val result = runCatching {
            engine = FaceLivenessChecker(context.assets)
            engineReady = engine!!.loadModels()
            val widthPixels: Int = context.resources.displayMetrics.widthPixels
            val heightPixels: Int = context.resources.displayMetrics.heightPixels
            scaleX = widthPixels.toFloat() / 480.0f
            // With a 2340-pixel-high display, scaleY is 2340 / 640 ≈ 3.66.
            scaleY = heightPixels / 640.0f
        }
        result.exceptionOrNull()?.let {
            coreListener.onTaskError(task.taskId, FaceErrorCode.ERROR_INIT_MODEL.code)
            FaceLogger.logThrowable("Silent", "init error:", it)
        }
        // If loadModels returned false without throwing, the error is reported here. A thrown
        // exception was already reported above, so the error is not sent twice.
        if (!engineReady) {
            if (result.isSuccess) {
                coreListener.onTaskError(task.taskId, FaceErrorCode.ERROR_INIT_MODEL.code)
            }
            destroyEngine()
        }
    }

    @Synchronized
    private fun destroyEngine() {
        FaceLogger.logTagged("Silent", "engineWrapper.destroy $engine")
        engine?.release()
        engine = null
    }

    fun releaseEngineDelayed() {
        val result: Result<Unit> = runCatching {
            // runCatching is inline, so this returns from the whole method, which makes repeat
            // calls no-ops.
            if (!engineReady) return
            engineReady = false
            ThreadManager.instance.postDelayed(200) {
                destroyEngine()
            }
        }
        result.exceptionOrNull()?.let {
            FaceLogger.logException(it)
        }
    }

    /**
     * Maps detector coordinates to display pixels. On a 1080-pixel-wide display scaleX is 2.25, so
     * left 240 becomes 540, truncated toward zero.
     */
    private fun scaleRect(left: Int, top: Int, right: Int, bottom: Int): Rect {
        return Rect(
            (left * scaleX).toInt(),
            (top * scaleY).toInt(),
            (right * scaleX).toInt(),
            (bottom * scaleY).toInt()
        )
    }

    @WorkerThread
    @Synchronized
    fun processFrame(data: ByteArray?, height: Int, width: Int): Boolean {
        if (!engineReady || data == null) {
            return false
        }
        // A released engine or a null detection ends the frame with false.
        val result = engine?.detectLiveFace(data, width, height, rotation)?.apply {
            threshold = 0.915f
            faceRect = scaleRect(left, top, right, bottom)
        } ?: return false
        val accept = task.accept(result)
        // The callback receives every detected frame, whether or not it was accepted.
        callback?.invoke(result.toResult())
        if (accept) {
            task.isFinished = true
            coreListener.onTaskSuccess(task.taskId)
        }
        return accept
    }

    fun startTask() {
        task.start()
        // When init failed, onTaskError was already sent, so no start is announced.
        if (engineReady) {
            coreListener.onTaskStart(task.taskId)
        }
    }

}
