package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfo
import java.io.File
import java.io.FileOutputStream

/**
 * Turns what the task runners report into the screen's callbacks, on the main thread:
 * onProgress = a task started, onCountdown = the check passed, onDetectResult = the check failed
 * with its error code, onStepChanged = progress %, onError = an attempt failed (its images are
 * dropped). The check ends once, when the action tasks and (if on) the silent step have passed,
 * or at the first failure; onFinish then stops the analyzers.
 */
class CoreAnalyzer(
    private val context: Context,
    private val detectConfig: DetectConfig,
    private val callback: DetectCallbackListener,
    private val onFinish: () -> Unit,
) : CoreListener {
    @Volatile
    var frameIndex = 0
    @Volatile
    private var taskType = 0
    @Volatile
    private var finished = false

    fun getTaskType(): Int = taskType

    fun setState(progress: Int) {
        ThreadManager.postToMain { callback.onStepChanged(progress) }
    }

    override fun onTaskStart(taskId: Int) {
        taskType = taskId
        frameIndex++
        ThreadManager.postToMain { callback.onProgress(taskId) }
    }

    override fun onTaskSuccess(taskId: Int) {
        if (taskId != DetectionTask.TASK_ID && detectConfig.isSilentEnabled) {
            setState(ProgressStage.PROGRESS_START_SILENT.progress)
            return
        }
        if (!end()) return
        setState(ProgressStage.PROGRESS_SUCCESS.progress)
        ThreadManager.postToMain { callback.onCountdown(taskId) }
    }

    override fun onTaskFailed(taskId: Int, code: Int) = stopDetect(taskId, code)

    override fun onTaskError(taskId: Int, code: Int) = stopDetect(taskId, code)

    fun reportError(taskType: Int, code: Int) = stopDetect(taskType, code)

    fun stopDetect(taskType: Int, code: Int) {
        if (!end()) return
        ThreadManager.postToMain {
            callback.onError(taskType)
            callback.onDetectResult(taskType, code)
        }
    }

    override fun onTipUser(code: Int, msg: String?) {
        ThreadManager.postToMain { callback.onTipUser(code, msg) }
    }

    override fun onStage(progress: Int) = setState(progress)

    override fun onProgress(retry: Int) {
        ThreadManager.postToMain { callback.onError(taskType) }
    }

    /** Keeps the facing image of the check and marks the facing task's image as taken. */
    fun onBitmapCaptured(bitmap: Bitmap) {
        val info = runCatching {
            val dir = DebugLogger.getImageDir() ?: File(context.cacheDir, "yyface_img")
            dir.mkdirs()
            val time = System.currentTimeMillis()
            val file = File(dir, "facing_$time.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            BitmapFileInfo(1, 1, file.absolutePath, file.absolutePath, time, frameIndex)
        }.onFailure { FaceLogger.logException(it) }.getOrNull() ?: return
        DebugLogger.onTaskStatus(1, 1, 1)
        ThreadManager.postToMain { callback.onImagesSaved(mutableListOf(info)) }
    }

    private fun end(): Boolean {
        synchronized(this) {
            if (finished) return false
            finished = true
        }
        onFinish()
        return true
    }
}
