/*
 * Writes lines to a FileLogger-backed file with the given path and size limit, each line prefixed
 * by FaceLogger.buildPrefix for its tag.
 */
package unnamed

import com.valdevia.liveness.detect.log.ILogFile

class LogFileWriter(filePath: String, maxSize: Int) {
    private var logFile: ILogFile? = FileLogger(FileLogConfig(filePath, maxSize))

    fun writeLog(tag: String?, log: String?) {
        logFile?.log2File(FaceLogger.buildPrefix(tag) + log)
    }
}
