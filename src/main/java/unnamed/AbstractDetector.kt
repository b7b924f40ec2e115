package unnamed

abstract class AbstractDetector(
    private val detectConfig: DetectConfig
) : DetectTaskBase {

    var listener: DetectListener? = null

    private var controller: DetectController? = null

    fun notifyStatus(
        status: Int,
        message: String? = null
    ) {
        listener?.onStatus(status, message)
    }

    fun getDetectConfig(): DetectConfig {
        return detectConfig
    }

    fun getController(): DetectController? {
        return controller
    }

    fun setController(detectController: DetectController?) {
        this.controller = detectController
    }

    /**
     * Returns null when the task map has no entry for this detector's task id.
     */
    fun getCurrentItem(): TaskInfo? {
        val taskMap = detectConfig.getTaskMap()
        val taskId = getTaskId()
        val taskInfo = taskMap[taskId]
        return taskInfo
    }

    override fun start() {
        onStart()
    }

    open fun onStart() {}

    fun onPaused(paused: Boolean) {}

    override fun doSetPaused(paused: Boolean) {
    }

    /**
     * Falls back to an empty string when there is no current item or it has no name.
     * getErrorMessage does the same with the description.
     */
    override fun getStatusMessage(): String {
        val currentItem = getCurrentItem()
        val taskName = currentItem?.getTaskName()
        return taskName ?: ""
    }

    override fun getErrorMessage(): String {
        val currentItem = getCurrentItem()
        val taskDescription = currentItem?.getTaskDescription()
        return taskDescription ?: ""
    }

    // States other than 1 are only forwarded in debug mode; the controller may consume a state before it is notified.
    fun dispatchState(status: Int) {
        val stage: Int
        if (status != 1 &&
            !DebugSwitch.isDebugMode()
        ) {
            return
        }
        // Status 1 maps to stage 1, and every other forwarded status maps to stage 2. For example,
        // status 3 in debug mode reports stage 2.
        stage = if (status == 1) {
            1
        } else {
            2
        }
        val controller = controller
        if (controller != null &&
            controller.isStateHandled(getTaskId(), status, stage)) {
            return
        }
        controller?.notifyState(getTaskId(), status, stage)
    }
}
