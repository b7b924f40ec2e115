package unnamed

import android.content.Context
import java.io.File

/**
 * The task controller of the face check, with its debug log: it keeps each task's status table,
 * and a facing task's first state asks the frame session for the image to keep.
 */
object DebugLogger : DetectController {
    private var imageDir: File? = null
    private val taskStatus = HashMap<Int, HashMap<Int, Int>>()

    fun init(context: Context) {
        imageDir = File(context.cacheDir, "yyface_img" + File.separator + ThreadManager.sessionId)
        synchronized(taskStatus) { taskStatus.clear() }
        DetectLogger.release()
    }

    fun log(msg: String) {
        FaceLogger.logTagged("Debug", msg)
    }

    fun logInfo(msg: String) = log(msg)

    fun getDefaultSettings(): Boolean = DebugFlags.isDebugEnabled

    fun getLogger(): DebugLogger = this

    fun getInstance(): DebugLogger = this

    fun dumpDebugInfo() {
        log("task status: " + synchronized(taskStatus) { taskStatus.toString() })
    }

    fun getImageDir(): File? = imageDir

    override fun isStateHandled(taskId: Int, status: Int, stage: Int): Boolean = false

    override fun notifyState(taskId: Int, status: Int, stage: Int) {
        log("state task:$taskId status:$status stage:$stage")
        if (taskId == 1 && status == 1) {
            DetectLogger.session().requestCapture()
        }
    }

    override fun onTaskStatus(taskType: Int, key: Int, value: Int) {
        synchronized(taskStatus) { taskStatus.getOrPut(taskType) { HashMap() }[key] = value }
    }

    override fun onTaskEnd(taskType: Int) {
        DetectLogger.session().reset()
    }

    override fun getTaskStatus(taskType: Int, key: Int): Int =
        synchronized(taskStatus) { taskStatus[taskType]?.get(key) ?: 0 }
}
