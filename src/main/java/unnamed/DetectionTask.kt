package unnamed

/**
 * The silent liveness step: a face the engine scores at or above the configured threshold passes;
 * MAX_FAKE_FRAMES frames scored below it end the check as not live.
 */
class DetectionTask(private val detectConfig: DetectConfig, private val listener: CoreListener) {
    val taskId = TASK_ID
    var debugMode = false
    @Volatile
    var isFinished = false
    private var fakeFrames = 0

    fun start() {
        isFinished = false
        fakeFrames = 0
    }

    fun accept(result: SilentLivenessResult): Boolean {
        if (isFinished || !result.hasFace) return false
        if (result.confidence >= detectConfig.threshold) return true
        if (++fakeFrames >= MAX_FAKE_FRAMES) {
            isFinished = true
            listener.onTaskError(taskId, FaceErrorCode.ERROR_NOT_LIVE.code)
        }
        return false
    }

    companion object {
        const val TASK_ID = 6
        const val MAX_FAKE_FRAMES = 3
    }
}
