package unnamed

/**
 * task may be null; taskName and taskDescription are never null.
 */
class TaskInfo(
    val task: TaskType<out DetectTask<FaceFrame>>?,//任务
    val taskName: String,//任务名
    val taskDescription: String//任务描述
)
