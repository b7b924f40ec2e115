package unnamed

/**
 * Keeps the state of each task step: the states tasks dispatch, and per task a status table
 * (key 1: the facing image has been captured).
 */
interface DetectController {
    fun isStateHandled(taskId: Int, status: Int, stage: Int): Boolean

    fun notifyState(taskId: Int, status: Int, stage: Int)

    fun onTaskStatus(taskType: Int, key: Int, value: Int)

    fun onTaskEnd(taskType: Int)

    fun getTaskStatus(taskType: Int, key: Int): Int
}
