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
}
