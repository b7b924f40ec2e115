/*
 * Runs detection type 2, which succeeds on a frame where the body is stable and the face distance
 * is below ThreadManager.threshold, right after a stable frame whose distance failed. checkFace
 * gates each frame on body stability first and then on the face box lying inside the ratio-scaled
 * rect, so it raises at most one tip per frame. When debug is enabled, start() creates the reasons
 * list, each check appends its outcome, and onFinish logs them as JSON before clearing.
 */
package unnamed

import com.google.mlkit.vision.face.Face
import org.json.JSONObject

/**
 * 类型 2
 * 人脸入框检测
 */
internal class FaceCheckTask(detectConfig: DetectConfig) : AbstractDetector(detectConfig) {
    /**
     * 0 after an unstable frame, 1 after a stable frame with a bad distance, and 2 after a stable
     * frame with a good distance.
     */
    private var stableCount = 0
    private var reasons: MutableList<String>? = null

    override val type: Int get() {
        return 2
    }

    override fun onStart() {
        super.onStart()
        stableCount = 0
    }

    override fun process(taskInput: FaceFrame): Boolean {
        val face = taskInput.face
        val stable = RotationUtils.isBodyStable(face)
        val validDistance = isDistanceValid(face)
        var success = stable && validDistance
        if (stable) {
            if (validDistance) {
                // A stable frame with a bad distance sets 1, so the next stable, valid frame
                // returns true and sets 2. Later valid frames then return false until the count
                // drops.
                success = success && stableCount == 1
                stableCount = 2
                dispatchState(11)
            } else {
                stableCount = 1
            }
        } else {
            stableCount = 0
        }

        return success
    }

    private fun isDistanceValid(face: Face): Boolean {
        val distance = RotationUtils.getFaceDistance(face)
        if (distance == null) {
            reasons?.add("0")
            return false
        }
        reasons?.add(distance.toString())
        return distance < ThreadManager.threshold
    }


    override fun checkFace(taskInput: FaceFrame): Boolean {
        val face = taskInput.face
        val inRect: Boolean = RotationUtils.isFaceInRect(
            face.boundingBox,
            taskInput.width,
            taskInput.height,
            detectConfig.ratio
        )

        val isBodyLock: Boolean = RotationUtils.isBodyStable(face)

        if (!isBodyLock) {
            notifyTip(TipCode.TIP_ERROR_BODY_SHAKE.code)
            reasons?.add("error_body_shake")
            return false
        }

        if (!inRect) {
            notifyTip(TipCode.TIP_ERROR_OUT_OF_DETECTION_RECT.code)
            reasons?.add("error_out_rect")
            return false
        }
        return true
    }

    override fun onFinish(success: Boolean) {
        super.onFinish(success)
        if (isDebugEnabled()) {
            reportResult(success)
        }
        reasons?.clear()
    }

    override fun start() {
        super.start()
        if (isDebugEnabled()) {
            reasons = ArrayList()
        }
    }

    private fun reportResult(success: Boolean) {
        val resultObject = JSONObject().apply {
            put("task", "finishTask_mounth")
            put("suc", success)
            put("conf", ThreadManager.threshold.toString())
            put("result", reasons)
        }.toString()
        DebugLogger.logInfo(resultObject)
    }
}
