package unnamed

import android.util.Log
import com.valdevia.liveness.detect.log.ILogFile
import java.io.File

/**
 * Appends log lines to the file its name provider gives; the file is started again once it
 * passes the provider's size limit.
 */
class FileLogger(private val nameProvider: LogNameProvider) : ILogFile {

    override fun log2File(msg: String) {
        runCatching {
            val dir = File(nameProvider.getFilePath())
            dir.mkdirs()
            val file = File(dir, nameProvider.getFileName())
            if (file.length() > nameProvider.getMaxSize()) file.delete()
            file.appendText(msg + "\n")
        }
    }

    abstract class LogNameProvider {
        open fun getFileName(): String = "yyface.log"

        open fun getMaxSize(): Int = 2 * 1024 * 1024

        open fun getFilePath(): String =
            (ThreadManager.appContext?.cacheDir?.absolutePath ?: System.getProperty("java.io.tmpdir")) + File.separator + "yyface_log"
    }

    companion object {
        fun formatThrowable(prefix: String, throwable: Throwable?): String {
            return prefix + Log.getStackTraceString(throwable)
        }
    }
}
