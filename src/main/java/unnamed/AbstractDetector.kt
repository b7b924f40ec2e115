/*
 * Base class for a task that checks face frames. It maps DetectTask's id, title, description and
 * activation onto its own task id and that id's entry in the config's task map. Each FaceFrame
 * passes through two short-circuiting chains of overridable hooks, which all default to true.
 * Status codes go to an optional listener, and state changes go to an optional controller that can
 * claim a state before it is notified of it.
 */
package unnamed

abstract class AbstractDetector(
    @JvmField protected val detectConfig: DetectConfig
) : DetectTask<FaceFrame> {

    /**
     * When null, every notifyStatus call is silently dropped.
     */
    var listener: DetectListener? = null

    @JvmField
    var controller: DetectController? = null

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
     * Returns null when the task map has no entry for getTaskId(), so getStatusMessage and
     * getErrorMessage then fall back to "".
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

    override val id: Int
        get() = getTaskId()

    override val title: String
        get() = getStatusMessage()

    override val description: String
        get() = getErrorMessage()

    /**
     * Activation is inverted into pausing, so setActive(true) calls doSetPaused(false); the base
     * doSetPaused does nothing, so this has no effect unless a subclass overrides it.
     */
    override fun setActive(active: Boolean) = doSetPaused(!active)

    // Each task checks the frame through some of these hooks; the others pass.
    override fun processFrame(taskInput: FaceFrame): Boolean =
        canDetect(taskInput) && checkInput(taskInput) && checkFace(taskInput) && checkFaceInRect(taskInput)

    /**
     * && stops at the first false, so when process fails, detect and checkHeadTurn never run; keep
     * this order if the hooks have side effects.
     */
    override fun verify(taskInput: FaceFrame): Boolean =
        process(taskInput) && detect(taskInput) && checkHeadTurn(taskInput)

    open fun canDetect(taskInput: FaceFrame) = true

    open fun checkInput(taskInput: FaceFrame) = true

    open fun checkFace(taskInput: FaceFrame) = true

    open fun checkFaceInRect(taskInput: FaceFrame) = true

    open fun process(taskInput: FaceFrame) = true

    open fun detect(taskInput: FaceFrame) = true

    open fun checkHeadTurn(taskInput: FaceFrame) = true

    open fun onFinish(success: Boolean) {}

    /**
     * Both tip methods send the code with a null message.
     */
    fun notifyTip(code: Int) = notifyStatus(code)

    fun onTipUser(code: Int) = notifyStatus(code)

    /**
     * Errors always carry status 0, with the text in the message.
     */
    fun notifyError(message: String) = notifyStatus(0, message)

    fun isDebugEnabled() = DebugFlags.isEnabled()

    open fun onStart() {}

    open fun onPaused(paused: Boolean) { onFinish(paused) }

    override fun doSetPaused(paused: Boolean) {
    }

    override fun getStatusMessage(): String {
        val currentItem = getCurrentItem()
        val taskName = currentItem?.taskName
        return taskName ?: ""
    }

    override fun getErrorMessage(): String {
        val currentItem = getCurrentItem()
        val taskDescription = currentItem?.taskDescription
        return taskDescription ?: ""
    }

    // States other than 1 are only forwarded in debug mode; the controller may consume a state before it is notified.
    fun dispatchState(status: Int) {
        val stage: Int
        if (status != 1 &&
            !DebugFlags.isDebugMode()
        ) {
            return
        }
        // Example: status 1 gives stage 1; status 5 in debug mode gives stage 2; status 5 outside
        // debug mode has already returned above without reaching the controller.
        stage = if (status == 1) {
            1
        } else {
            2
        }
        // The local copy lets the null check and smart cast hold for a mutable property.
        val controller = controller
        if (controller != null &&
            controller.isStateHandled(getTaskId(), status, stage)) {
            return
        }
        // Reached only when the controller did not claim the state; with no controller nothing
        // happens.
        controller?.notifyState(getTaskId(), status, stage)
    }
}
