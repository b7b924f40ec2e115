package unnamed

/**
 * task may be null; taskName and taskDescription are never null.
 */
internal class TaskInfo(
    val task: TaskType<out DetectTaskBase>?,//任务
    val taskName: String,//任务名
    val taskDescription: String//任务描述
)
