/*
 * Checks for a head turn frame by frame, recording a forward pose and then right and left turns
 * past the configured yaw threshold. The turn flags and the step set persist across frames until
 * start() clears them, so start() must run before each new attempt. checkHeadTurn succeeds only
 * once all three steps were stored by earlier frames.
 */
package unnamed

public class HeadTurnTask(detectConfig: DetectConfig) : AbstractDetector(detectConfig) {//转头任务

    private var turnedRight = false
    private var turnedLeft = false

    // 完成的任务步骤
    private val completedSteps = mutableSetOf<Int>()
    override val type = 3

    override fun checkFaceInRect(taskInput: FaceFrame): Boolean {
        val face = taskInput.face
        val isInRect = RotationUtils.isFaceInRect(face.boundingBox, taskInput.width, taskInput.height, 0.5F)
        if (!isInRect) {//提示脸没在框里
            notifyStatus(TipCode.TIP_ERROR_OUT_OF_DETECTION_RECT.code)
            return false
        }
        return true
    }

    override fun checkHeadTurn(taskInput: FaceFrame): Boolean {
        val face = taskInput.face
        val threshold = ThreadManager.config.headTurnThreshold
        val headEulerAngleY = face.headEulerAngleY
        if (headEulerAngleY > threshold && !turnedRight) {
            turnedRight = true
        } else if (headEulerAngleY < -threshold && !turnedLeft) {
            turnedLeft = true
        }
        var result = turnedRight || turnedLeft

        // 没有转头的情况
        if (!result)
            // The forward pose is recorded only while no turn has been seen yet.
            completedSteps.add(STEP_TURN_ORIGIN)
        if (result){
            // This is checked before this frame's steps are added, so success comes one frame
            // late: frames facing forward, then right, then left each return false, and the next
            // turned frame returns true.
            result=hasAllSteps(STEP_TURN_ORIGIN, STEP_TURN_RIGHT, STEP_TURN_LEFT)
            if (turnedRight) {
                completedSteps.add(STEP_TURN_RIGHT)
                dispatchState(31)
            }
            if (turnedLeft) {
                completedSteps.add(STEP_TURN_LEFT)
                dispatchState(32)
            }
        }

        return result
    }

    override fun start() {
        turnedRight = false
        turnedLeft = false
        completedSteps.clear()
    }

    private fun hasAllSteps(vararg steps: Int): Boolean {
        return completedSteps.containsAll(steps.asList())
    }

    public companion object {
        public const val STEP_TURN_ORIGIN: Int = 1
        public const val STEP_TURN_RIGHT: Int = 2
        public const val STEP_TURN_LEFT: Int = 3
    }
}
