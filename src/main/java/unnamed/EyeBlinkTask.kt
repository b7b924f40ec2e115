/*
 * Detects a blink from a stream of face frames by keeping per-eye histories of eye-open
 * probabilities for one tracked face. checkInput lets a frame through only if the face is upright
 * and inside the detection rectangle. detect then samples the frame through updateEyeStates, which
 * throttles by timestamp and checks each history with checkBlinkPattern. A blink in either eye on
 * an upright face succeeds and clears both histories.
 */
package unnamed

import com.google.mlkit.vision.face.Face
import org.json.JSONObject
import kotlin.math.abs

class EyeBlinkTask(detectConfig: DetectConfig) : AbstractDetector(detectConfig) {
    override val type: Int
        get() = 5

    /**
     * Timestamp of the last sampled frame; frames within minInterval of it add nothing to the
     * histories.
     */
    private var lastTimestamp: Long = 0
    private var leftBlinked = false
    private var rightBlinked = false

    // 最小检测间隔
    private val minInterval = 5e7

    private var windowSize = 16 // 滑动窗口大小（默认16帧）
    private var consecutiveCount = 2 // 睁眼-闭眼交替次数（默认2次）
    private var openThreshold = 0.7f // 睁眼阈值
    private var closeThreshold = 0.3f // 闭眼阈值

    /**
     * Tracking id of the face being sampled; -1 when none. A changed or missing id only records
     * the id, so the first frame of a new face is not sampled.
     */
    private var trackingId: Int = -1
    private val leftEyeProbs: MutableList<Float> = ArrayList()   // 左眼概率历史窗口
    private val rightEyeProbs: MutableList<Float> = ArrayList()  // 右眼概率历史窗口

    init {
        openThreshold = detectConfig.openThreshold
        closeThreshold = detectConfig.closeThreshold

        // windowConfig must be exactly two comma-separated integers, window size then alternation
        // count; any other part count falls back to 16 and 2.
        val configArray = detectConfig.windowConfig.split(",").takeIf {
            it.size == 2
        }?.let { strings ->
            strings.map { it.toInt() }
        } ?: listOf(16, 2) // windowSize=16, consecutiveCount=2

        windowSize = configArray[0]
        consecutiveCount = configArray[1]
    }

    /**
     * With window 16 and count 2, the samples must show open (>0.7), closed (<0.3), open, closed,
     * in that order. Only the latest 16 samples are held and scanned.
     */
    private fun checkBlinkPattern(
        probs: MutableList<Float>,
        windowSize: Int,
        consecutiveCount: Int
    ): Boolean {
        while (probs.size > windowSize) probs.removeAt(0)
        if (probs.size < windowSize) return false

        //遍历窗口内帧数据并记录交替序列
        val sequence = ArrayList<Float>()
        // Greedy scan that uses the field thresholds, not parameters. For example, 0.8, 0.5, 0.2,
        // 0.9, 0.1 keeps 0.8, skips 0.5, then keeps 0.2, 0.9 and 0.1, reaching the 4 entries a
        // count of 2 needs.
        for (prob in probs.take(windowSize)) {
            if (sequence.size % 2 == 0) {
                if (prob > openThreshold) sequence.add(prob)
            } else {
                if (prob < closeThreshold) sequence.add(prob)
            }
            if (sequence.size == consecutiveCount * 2) return true
        }
        return false
    }

    private fun logResult(success: Boolean) {
        DetectLogger.log(JSONObject().apply {
            put("task", "finishTask_eye")
            put("suc", success)
            put("conf", "$closeThreshold-$openThreshold")
            put("left", "$leftBlinked:${leftEyeProbs}")
            put("right", "$rightBlinked:${rightEyeProbs}")
        }.toString())
    }

    /**
     * The upright check runs first, so a tilted face outside the rectangle gets the body-shake
     * tip, not the out-of-rect tip.
     */
    override fun checkInput(taskInput: FaceFrame): Boolean {
        val face = taskInput.face

        val isInDetectionRect = RotationUtils.isInDetectionRect(
            face.boundingBox,
            taskInput.width,
            taskInput.height,
            detectConfig.rectScale
        )
        val isFaceUpright = RotationUtils.isFaceUpright(face)

        if (!isFaceUpright) {
            onTipUser(TipCode.TIP_ERROR_BODY_SHAKE.code)
            return false
        }
        if (!isInDetectionRect) {
            onTipUser(TipCode.TIP_ERROR_OUT_OF_DETECTION_RECT.code)
            return false
        }
        return true
    }

    override fun onPaused(paused: Boolean) {
        super.onPaused(paused)
        if (DebugFlags.isEnabled())
            // Passes the paused flag as the logged success value.
            logResult(paused)
    }

    override fun detect(taskInput: FaceFrame): Boolean {
        val face = taskInput.face
        val timestamp = taskInput.timestamp

        leftBlinked = false
        rightBlinked = false

        val viewState = updateEyeStates(face, timestamp)

        // Clearing after success means the next blink must refill a whole window.
        if (viewState) {
            leftEyeProbs.clear()
            rightEyeProbs.clear()
        }
        return viewState
    }

    private fun updateEyeStates(face: Face, timestamp: Long): Boolean {
        // Frames closer than minInterval, in either direction, to the last sampled one are skipped
        // and report no blink.
        if (abs(lastTimestamp - timestamp) > minInterval) {
            lastTimestamp = timestamp
            val trackId = face.trackingId
            if (trackId == null || trackingId != trackId) {
                trackingId = trackId ?: -1
            } else {
                leftEyeProbs.add(face.leftEyeOpenProbability ?: 0f)
                rightEyeProbs.add(face.rightEyeOpenProbability ?: 0f)

                // 检查闭眼阈值
                val leftProb = face.leftEyeOpenProbability ?: 0f
                val rightProb = face.rightEyeOpenProbability ?: 0f
                // Dispatched on every sampled frame with an eye below closeThreshold, whether or
                // not a pattern has formed.
                checkEyeThreshold(leftProb, rightProb)

                // 检查睁眼-闭眼交替模式
                leftBlinked = checkBlinkPattern(
                    leftEyeProbs, windowSize, consecutiveCount
                )

                rightBlinked = checkBlinkPattern(
                    rightEyeProbs, windowSize, consecutiveCount
                )
            }
        }
        // Uprightness is checked again, so a pattern found on a tilted frame does not succeed.
        return (leftBlinked || rightBlinked) && RotationUtils.isFaceUpright(face)
    }

    private fun checkEyeThreshold(leftRight: Float, rightRight: Float) {
        // 任一眼低于闭眼阈值时分发状态
        if (leftRight < closeThreshold || rightRight < closeThreshold) {
            dispatchState(22)
        }
    }
}
