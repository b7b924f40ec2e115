/*
 * Runs a list of face detection tasks in order, fed one camera result at a time through
 * onDetectionResult. Each frame first passes shouldWait (retry limit and pause window), then
 * buildResult checks per-task timeout, face count, rotation and face size. Only then is the
 * current task started if new, and processFrame and verify are run; a verified frame advances
 * taskIndex. Timeout, face-count and no-face failures go through handleFailure, which restarts
 * from the first task and may count a retry. Progress, tips, task start, success and failure reach
 * the CoreListener.
 */
package unnamed

import com.google.mlkit.vision.face.Face
import java.util.Deque
import java.util.LinkedList

class DetectTaskRunner(
    private val detectConfig: DetectConfig,
    val tasks: List<DetectTask<FaceFrame>>
) : DetectListener {

    /**
     * Start time of the running task; 0 means no timer is running, so the timeout check in
     * buildResult is skipped.
     */
    private var startTime = 0L
    /**
     * Retries used so far; once it exceeds maxRetryTimes, shouldWait blocks every frame.
     */
    private var retryCount = 0
    /**
     * Index of the task already started; -1 forces the current task to start again.
     */
    private var lastTaskIndex = -1
    /**
     * Last tip code sent, so that setTip does not repeat the same tip on consecutive frames.
     */
    private var lastTip = TipCode.TIP_NO_ERROR.code

    private var taskIndex = 0
    private var finished = false
    /**
     * Wall-clock time in ms before which frames are dropped; 0 when no pause is set.
     */
    private var waitUntil = 0L

    /**
     * Up to 5 recent faces, newest first, used in place of a face on frames that detect none.
     */
    private val recentFaces: Deque<Face> = LinkedList()

    var listener: CoreListener? = null

    init {
        if (tasks.isEmpty()) throw IllegalStateException("no tasks")
    }

    fun isFinished(): Boolean {
        return finished
    }

    private fun buildResult(
        task: DetectTask<FaceFrame>,
        faces: List<Face>?,
        timestamp: Long,
        width: Int,
        height: Int,
        rotateDegrees: Int,
    ): FaceFrame? {
        // Example: singleTimeout 8000 and a task started at time t; a frame at t + 8001 fails with
        // a single-timeout.
        if (startTime > 0 && System.currentTimeMillis() - startTime > detectConfig.singleTimeout) {
            setTip(TipCode.TIP_ERROR_SINGLE_TIME_OUT.code)
            handleFailure(FaceDetectStatus.SINGLE_TIME_OUT.code)
            return null
        } else {
            if (faces != null && faces.size > 1) {
                setTip(TipCode.TIP_ERROR_MORE_ONE_FACE.code)
                handleFailure(FaceDetectStatus.MORE_ONE_FACE.code)
                return null
            }
        }

        // onDetectionResult returns early on a null list, so only an empty list reaches here; it
        // fails only when no cached face is left.
        if ((faces.isNullOrEmpty()) && recentFaces.isEmpty()) {
            setTip(TipCode.TIP_ERROR_NO_FACE.code)
            handleFailure(FaceDetectStatus.NO_FACE.code)
            return null
        }

        // Each faceless frame removes one cached face, so at most 5 such frames in a row are
        // bridged.
        val face = faces?.firstOrNull() ?: recentFaces.pollFirst()
        // Rotation and size problems only set a tip; they do not reset the sequence or count a
        // retry.
        if (!checkFaceValid(task, face, width, height, rotateDegrees)) {
            return null
        }

        // Only live faces are cached, never a reused one.
        if (!faces.isNullOrEmpty()) {
            if (detectConfig.isRecentFaceEnabled()) {
                recentFaces.offerFirst(face)
                if (recentFaces.size > 5) {
                    recentFaces.pollLast()
                }
            }
        }

        // Recording no-error lets the next identical error tip through again.
        setTip(TipCode.TIP_NO_ERROR.code)
        return FaceFrame(face, timestamp, width, height)
    }

    private fun shouldWait(task: DetectTask<FaceFrame>): Boolean {
        // Example: maxRetryTimes 2; after the third counted failure retryCount is 3, and every
        // later frame reports onTaskFailed.
        if (retryCount > detectConfig.maxRetryTimes) {
            listener?.onTaskFailed(task.id, FaceErrorCode.CODE_ERROR_MAX_RETRY_TIMES.code)
            return true
        }

        if (System.currentTimeMillis() < waitUntil) {
            FaceLogger.logTagged("MLKit", "ignore wait $waitUntil ... ")
            return true
        }

        waitUntil = 0
        return false
    }

    /**
     * Tips from detectors go straight to the listener, skipping the repeat check in setTip.
     */
    override fun reportTip(code: Int, param: String?) {
        listener?.onTipUser(code, param)
    }

    private fun setTip(code: Int, param: String? = null) {
        if (code != lastTip) {

            lastTip = code

            if (code != TipCode.TIP_NO_ERROR.code) {
                listener?.onTipUser(code, param)
            }
        }
    }

    private fun handleFailure(failureType: Int) {
        var needsRetry = false

        // 仅当满足以下条件时才进行重试：
        // 单次超时（总是重试）
        // 在第一步之后检测到多张人脸或未检测到人脸
        if (!(failureType == FaceDetectStatus.SINGLE_TIME_OUT.code ||
                        (taskIndex != 0 && (failureType == FaceDetectStatus.MORE_ONE_FACE.code ||
                                        failureType == FaceDetectStatus.NO_FACE.code)))
        ) {
            // No-face and multiple-face failures on the first task restart the sequence without
            // using a retry.
            needsRetry = false
        } else {

            // Example: maxRetryTimes 2 gives true for retryCount 1 and 2, false for 3.
            needsRetry = ++retryCount <= detectConfig.maxRetryTimes

            // 失败时禁用当前任务
            tasks.getOrNull(taskIndex)?.setActive(false)
        }

        // Every failure restarts from the first task; lastTaskIndex -1 makes it start() again.
        finished = false
        startTime = 0L
        taskIndex = 0
        lastTaskIndex = -1

        // Cleared so that faces from before the restart cannot stand in for a missing face.
        recentFaces.clear()

        // The mapped list is discarded; only the unpause and restart of each AbstractDetector
        // matter.
        tasks.map {
            val detector = it as? AbstractDetector
            detector?.onPaused(false)
            detector?.onStart()
            detector
        }

        updateProgress()
        setWait(300)

        if (needsRetry) notifyProgress(retryCount)
    }

    fun updateProgress(processing: Boolean = false) {
        // The first task reports ACTION1 only while processing, indexes 1 and 2 always report
        // their stage, and any other index reports IDLE.
        when {
            taskIndex == 0 && processing -> listener?.onStage(ProgressStage.PROGRESS_START_ACTION1.progress)
            taskIndex == 1 -> listener?.onStage(ProgressStage.PROGRESS_START_ACTION2.progress)
            taskIndex == 2 -> listener?.onStage(ProgressStage.PROGRESS_START_FACING.progress)
            else -> listener?.onStage(ProgressStage.IDLE.progress)
        }
    }

    private fun checkFaceValid(
        task: DetectTask<FaceFrame>,
        face: Face,
        width: Int,
        height: Int,
        rotateDegrees: Int
    ): Boolean {

        if (RotationUtils.isRotated(rotateDegrees)) {
            setTip(TipCode.TIP_ERROR_CAMERA_ROTATE.code)
            return false
        } else {

            // Example: a 192 px wide face box in a 480 px wide frame gives 0.4, compared with the
            // min and max ratio.
            val ratio = face.boundingBox.width().toFloat() / width

            if (ratio < detectConfig.minFaceRatio) {
                setTip(TipCode.TIP_ERROR_TOO_FAR.code)
                return false
            } else if (ratio > detectConfig.maxFaceRatio) {
                setTip(TipCode.TIP_ERROR_TOO_NEAR.code)
                return false
            }
        }

        return true
    }

    private fun setWait(time: Long) {
        waitUntil = System.currentTimeMillis() + time
    }

    // 处理一帧检测结果，当前任务验证通过时返回 true
    fun onDetectionResult(detectionResult: DetectionResult): Boolean {
        val result = detectionResult.faceResult ?: return false
        val faces = result.faces ?: return false
        val timeStamp = result.timestamp
        detectionResult.release()

        // After the last task taskIndex is past the end, so later frames return false.
        val task = tasks.getOrNull(taskIndex) ?: return false

        (task as? AbstractDetector)?.listener = this

        if (shouldWait(task)) return false

        val frame = buildResult(
            task,
            faces,
            timeStamp,
            detectionResult.faceResult?.bitmapWidth ?: 480,
            detectionResult.faceResult?.bitmapHeight ?: 640,
            detectionResult.faceResult?.rotateDegrees ?: 270
        ) ?: return false

        // A task starts, and its timeout clock runs, only once a valid face is seen for it.
        if (taskIndex != lastTaskIndex) {
            lastTaskIndex = taskIndex
            task.start()
            startTime = System.currentTimeMillis()

            // 任务开始
            listener?.onTaskStart(task.id)

            // 任务列表开始
            updateProgress()
        }

        // 进度 - 开始动作
        updateProgress(true)

        val ret = task.processFrame(frame)

        // A false from processFrame means the face is not yet placed or held as needed; the frame
        // is skipped without a tip.
        if (!ret) return false

        // Sent directly on every frame that passes processFrame, so it bypasses the repeat check
        // in setTip.
        listener?.onTipUser(TipCode.TIP_START.code, task.title)

        val verifyRet = task.verify(frame)

        if (verifyRet) {
            if (DebugFlags.isEnabled()) {
                DetectLogger.logger.logMessage("检测成功：${task.description}")
            }

            (task as? AbstractDetector)?.onPaused(true)
            // Example: with 3 tasks, verifying index 2 sets finished and moves taskIndex to 3.
            finished = lastTaskIndex == tasks.lastIndex
            startTime = 0
            taskIndex++

            // 任务列表进行中
            updateProgress()

            task.setActive(true)

            // 任务完成
            if (finished) {
                listener?.onTaskSuccess(task.id)
            }
            // 动作完成
            else if (tasks.size > 1 && taskIndex == (tasks.size - 1)) {
                // Reached when the next task is the last one; it shows success and pauses frames
                // for 300 ms.
                setTip(TipCode.TIP_SUCCESS.code)
                setWait(300)
            }

            // True for each verified task; isFinished tells whether the whole list is done.
            return true
        }

        return false
    }

    private fun notifyProgress(retry: Int) {
        listener?.onProgress(retry)
    }
}
