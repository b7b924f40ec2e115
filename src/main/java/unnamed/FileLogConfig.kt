/*
 * Supplies a fixed file path and maximum size to FileLogger through the LogNameProvider overrides.
 */
package unnamed

class FileLogConfig(
    private val filePath: String,
    private val maxSize: Int
) : FileLogger.LogNameProvider() {
    override fun getMaxSize(): Int = maxSize

    override fun getFilePath(): String = filePath
}
