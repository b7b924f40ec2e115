package unnamed

/**
 * The class of a detection task, as the task map names it.
 */
class TaskType<T : DetectTask<FaceFrame>>(val taskClass: Class<T>)
