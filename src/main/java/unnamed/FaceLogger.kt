/*
 * Process-wide logger that writes prefixed lines to an ILogFile only when it is both enabled and
 * in debug mode. configure sets the mode and creates at most one file logger, which is kept across
 * later debug configurations.
 */
package unnamed

import android.text.TextUtils
import com.valdevia.liveness.detect.log.ILogFile

object FaceLogger {

    private var enabled = false

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    /**
     * configure(false) drops the file but leaves enabled as it was. configure(true) forces enabled
     * on, and a logFile passed in on a later call is ignored once one exists.
     */
    fun configure(debug: Boolean, fileName: String?, logFile: ILogFile?) {
        debugMode = debug
        if (!debug) {
            FaceLogger.logFile = null
            return
        }
        enabled = true
        if (FaceLogger.logFile != null) {
            return
        }
        FaceLogger.logFile = logFile ?: FileLogger(LogFileNameProvider(fileName))
    }

    fun getTag(): String {
        return TAG
    }

    fun buildPrefix(tag: String?): String {
        // Example: a null or empty tag gives "YYFace ", and tag "Report" gives "YYFace-Report ".
        return if (TextUtils.isEmpty(tag)) "$TAG " else "$TAG-$tag "
    }

    fun logTagged(
        tag: String?,
        message: String?
    ) {
        if (!enabled) return
        if (debugMode) {
            logFile?.log2File(buildPrefix(tag) + message)
        }
        buildPrefix(tag)
    }

    fun logMessage(message: String?) {
        logTagged(null, message)
    }

    fun logThrowable(
        tag: String?,
        message: String?,
        throwable: Throwable?
    ) {
        if (!enabled) return
        if (debugMode) {
            // The prefix and throwable are combined by FileLogger.formatThrowable before writing;
            // a null logFile skips the write.
            logFile?.log2File(FileLogger.formatThrowable(buildPrefix(tag), throwable))
        }
        buildPrefix(tag)
    }

    fun logException(throwable: Throwable?) {
        logThrowable(null, null, throwable)
    }

    fun logMissingZip() {
        logTagged("Report", "zip file missing")
    }

    private const val TAG = "YYFace"

    private var logFile: ILogFile? = null

    private var debugMode = false

    internal class LogFileNameProvider(private val fileName: String?) :
        FileLogger.LogNameProvider() {
        override fun getFileName(): String {
            // Used when configure received no file name.
            return fileName ?: "yyface.log"
        }
    }
}
