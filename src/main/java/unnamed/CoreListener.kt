package unnamed

/**
 * What the task runners (the action tasks and the silent engine) report to the core analyzer.
 */
interface CoreListener {
    fun onTaskStart(taskId: Int)

    fun onTaskSuccess(taskId: Int)

    fun onTaskFailed(taskId: Int, code: Int)

    fun onTaskError(taskId: Int, code: Int)

    fun onTipUser(code: Int, msg: String?)

    /** Progress of the whole check, 0..100. */
    fun onStage(progress: Int)

    /** A failed attempt is being retried; retry counts from 1. */
    fun onProgress(retry: Int)
}
