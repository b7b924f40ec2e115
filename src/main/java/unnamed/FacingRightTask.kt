/*
 * Runs the frontal-pose step of a face detection flow, identified by type 1. For each frame,
 * canDetect first checks that the body is steady, the eyes are open and the face sits inside the
 * detection rectangle; any failure shows a tip and clears the start state. process then marks when
 * the pose began on the first frame that passes, and after that reports the step done once the
 * controller's status 1 for this type is above zero. In debug mode, events are gathered in
 * eventLog and written out as JSON when the step finishes.
 */
package unnamed

import org.json.JSONObject

class FacingRightTask(detectConfig: DetectConfig) : AbstractDetector(detectConfig) {
    //正视视频流处理起始时间
    var startFacingRightTime: Long = 0
    //当前任务处理起始时间
    var startTime: Long = 0
    //正视视频流处理次数
    var processFrameTimes: Int = 0
    //调试模式下记录的事件日志
    var eventLog: MutableList<String>? = null

    override val type: Int
        get() = 1

    /**
     * Clears all three counters, so a restarted step begins a fresh timing window.
     */
    override fun onStart() {
        super.onStart()
        processFrameTimes = 0
        startTime = 0
        startFacingRightTime = 0
    }

    override fun canDetect(taskInput: FaceFrame): Boolean {
        // Once the screenshot is done, every frame passes without the pose checks, so later shakes
        // or blinks can no longer undo a finished step.
        if (isDoneImgCache) {
            DetectLogger.log("正视已完成截图，不再处理 canDetect...")
            return true
        }
        //验证身体是否抖动
        if (!RotationUtils.isBodyStable(taskInput.face)) {
            notifyError(TipCode.TIP_ERROR_BODY_SHAKE.text)
            // Clearing the start time means the next good frame restarts the pose window instead
            // of going on from before the failure.
            resetStartState()
            eventLog?.add("error_body_shake")

            return false
        }

        //验证人眼睁开度
        if (!RotationUtils.isEyeOpen(
                taskInput.face,
                detectConfig.eyeOpenThreshold
            )
        ) {
            notifyError(TipCode.TIP_ERROR_EYE_CLOSED.text)
            resetStartState()
            eventLog?.add("error_eye_closed")

            return false
        }

        //判断人脸是否在检测框内
        if (!RotationUtils.isInDetectRect(
                taskInput.face.boundingBox,
                taskInput.width, taskInput.height, detectConfig.detectRect
            )
        ) {
            //限制人脸位置是否出框
            notifyError(TipCode.TIP_ERROR_OUT_OF_DETECTION_RECT.text)
            resetStartState()
            eventLog?.add("error_out_of_center")

            return false
        }

        return true
    }

    override fun onFinish(success: Boolean) {
        super.onFinish(success)

        reportFinish(success)
    }

    override fun process(taskInput: FaceFrame): Boolean {
        //处理检测
        processFrameTimes++

        val faceInfo = taskInput.face
        val timestamp = taskInput.timestamp
        if (FaceLogger.isEnabled()) {
            FaceLogger.logTagged(
                "MLKit",
                "-> process: timestamp:" + timestamp + ", " + "startFacingRightTime:" + startFacingRightTime + ", spend:" + (System.currentTimeMillis() - startTime) + ", processFrameTimes:" + processFrameTimes + ", " + "(x,y,z)=" + faceInfo.headEulerAngleX + "," + faceInfo.headEulerAngleY + "," + faceInfo.headEulerAngleZ
            )
        }

        //正视阶段
        if (startFacingRightTime == 0L) {
            // The first good frame after a start or reset only records the time and dispatches
            // state 1, and returns false; the step can finish only on a later frame.
            startFacingRightTime = System.currentTimeMillis()
            dispatchState(1)

            eventLog?.add("start")

            return false
        } else {
            //已完成截图
            val doneImgCache = this.isDoneImgCache
            eventLog?.add("isDoneImgCache:" + doneImgCache)

            // This returns true only when controller status 1 for this type is greater than 0;
            // with no controller it reads as 0, so the step never finishes.
            return doneImgCache
        }
    }

    fun resetStartState() {
        startFacingRightTime = 0
        processFrameTimes = 0

        // Passes 0 for status 1 of this type, the same pair that isDoneImgCache reads, and then
        // signals the end of the task to the controller.
        this.controller?.onTaskStatus(this.type, 1, 0)
        this.controller?.onTaskEnd(this.type)
    }

    fun reportFinish(success: Boolean) {
        val jo = JSONObject()
        jo.put("task", "finishTask_facing")
        jo.put("suc", success)
        // Outside debug mode eventLog stays null, and Kotlin's nullable toString gives the text
        // "null".
        jo.put("result", eventLog.toString())
        DetectLogger.log(jo.toString())
    }

    val isDoneImgCache: Boolean
        /**
         * 是否已完成截图
         */
        get() = (controller?.getTaskStatus(this.type, 1) ?: 0) > 0

    override fun start() {
        super.start()
        startTime = System.currentTimeMillis()
        processFrameTimes = 0

        if (DebugFlags.isDebugMode()) {
            // Only debug mode creates a new list on each start, so events from earlier runs are
            // dropped.
            eventLog = ArrayList<String>()
        }
    }
}
