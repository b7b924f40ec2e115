package unnamed

// 单个人脸检测任务
interface DetectTask<T> {

    /**
     * The type parameter T is not used by any member declared here.
     */
    val id: Int

    val title: String

    val description: String

    fun setActive(active: Boolean)

    fun start()

    val type: Int

    fun getTaskId(): Int = type

    /** Whether the frame may be checked: face placed and held as the task needs. */
    fun processFrame(taskInput: T): Boolean

    /** Whether the frame completes the task's action. */
    fun verify(taskInput: T): Boolean

    fun doSetPaused(paused: Boolean)

    fun getStatusMessage(): String

    fun getErrorMessage(): String
}
