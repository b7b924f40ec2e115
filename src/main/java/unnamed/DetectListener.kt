package unnamed

/**
 * What a detection task tells its runner: a tip code with an optional text.
 */
interface DetectListener {
    fun reportTip(code: Int, param: String?)

    fun onStatus(status: Int, message: String?) = reportTip(status, message)
}
